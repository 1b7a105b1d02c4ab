/*
 * Checks the mission system through the MissionManager and GameManager singletons on a Robolectric
 * activity, whose preferences hold the saved mission list, flags and counters. Each test calls
 * load() first, and a second load() stands for a new process reading back what the first one
 * saved. Tests swap in their own three shown missions with show(), fire game events, then read
 * completion, remaining counts and preferences back. Because the managers are singletons, each
 * test reloads before relying on any state.
 */
package com.jalnolor.templeadventure.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.jalnolor.templeadventure.system.game.Mission;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MissionManagerTest {

	/**
	 * A new activity per test instance; its private preferences from getPreferences(0) are what
	 * saved lists and flags go into and what preset values come from.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

	// As GameActivity joins them on start
	private void load() {
		GameManager.INSTANCE.setActivity(activity);
		GameManager.INSTANCE.loadGameData();
	}

	private SharedPreferences prefs() {
		return activity.getPreferences(0);
	}

	/**
	 * Reads slots 0 to 2 only, so it assumes getMissions() holds at least three missions.
	 */
	private int[] ids() {
		Mission[] m = MissionManager.INSTANCE.getMissions();
		return new int[] {m[0].getId(), m[1].getId(), m[2].getId()};
	}

	@Test
	public void firstRunCreatesMissionsAndNextProcessRestoresThem() {
		load();
		// On a first run the shown missions are the first three ids of the saved queue checked
		// next: 2, 1 and 4.
		assertEquals("[2, 1, 4]", java.util.Arrays.toString(ids()));
		assertEquals("2,1,4,7,8,6,10,12,16,3,5,15,14,9,17,11,13", prefs().getString("Mission List", ""));
		Mission reach = MissionManager.INSTANCE.getMissions()[0];
		assertEquals(400, reach.getXvalue());
		assertEquals("Get 400 feet high", reach.getObjective());

		// a countdown mission saved with its progress survives a new load
		MissionManager.INSTANCE.getMissions()[2] = new Mission(7);
		MissionManager.INSTANCE.getMissions()[2].setX(500);
		MissionManager.INSTANCE.getMissions()[2].setTogo(500);
		MissionManager.INSTANCE.getMissions()[2].setReward(20);
		// The list is saved while mission 7 still has 500 to go; gotGold(120) and reachedLevel(2)
		// come after the save, so the reload shows that their progress is kept as well.
		MissionManager.INSTANCE.saveMissionList();
		MissionManager.INSTANCE.gotGold(120);
		MissionManager.INSTANCE.reachedLevel(2);

		load();
		Mission[] m = MissionManager.INSTANCE.getMissions();
		// Slot 2 comes back as mission 7, not 4, so the saved list follows the replaced slot.
		assertEquals("[2, 1, 7]", java.util.Arrays.toString(ids()));
		assertEquals(400, m[0].getXvalue());
		assertEquals(20, m[0].getReward());
		assertEquals(2, m[1].getXvalue());
		assertTrue(m[1].isComplete());
		assertFalse(m[0].isComplete());
		// 500 minus the 120 gold got before the reload leaves 380, which the objective text also
		// shows.
		assertEquals(380, m[2].getTogoValue());
		assertEquals("Get 500 gold. \n380 to go", m[2].getObjective());
	}

	/**
	 * x, y and togo mean different things per mission id, as the calls below show: a hazard or
	 * power-up kind, a level, an amount, a time or a countdown start; every mission built here
	 * pays 50.
	 */
	private Mission mission(int id, int x, int y, int togo) {
		Mission m = new Mission(id);
		m.setX(x);
		m.setY(y);
		m.setTogo(togo);
		m.setReward(50);
		m.createMissionDisplay(id);
		return m;
	}

	private void show(Mission... missions) {
		MissionManager.INSTANCE.setMissions(missions);
	}

	@Test
	public void eachEventCompletesOnlyItsOwnMission() {
		load();
		// lostBy counts down on its own hazard only, then completes
		show(mission(3, Mission.ARROW, 2, 2), mission(4, 3, 0, 0), mission(1, 3, 0, 0));
		// A SPIKE loss leaves the ARROW countdown at 2.
		MissionManager.INSTANCE.lostBy(Mission.SPIKE);
		assertEquals(2, MissionManager.INSTANCE.getMissions()[0].getTogoValue());
		MissionManager.INSTANCE.lostBy(Mission.ARROW);
		assertEquals(1, MissionManager.INSTANCE.getMissions()[0].getTogoValue());
		assertFalse(MissionManager.INSTANCE.getMissions()[0].isComplete());
		MissionManager.INSTANCE.lostBy(Mission.ARROW);
		assertTrue(MissionManager.INSTANCE.getMissions()[0].isComplete());
		// Losing at level 2 does not complete mission 4; losing at level 3 does.
		MissionManager.INSTANCE.lostAtLevel(2);
		assertFalse(MissionManager.INSTANCE.getMissions()[1].isComplete());
		MissionManager.INSTANCE.lostAtLevel(3);
		assertTrue(MissionManager.INSTANCE.getMissions()[1].isComplete());
		assertFalse(MissionManager.INSTANCE.getMissions()[2].isComplete());
		MissionManager.INSTANCE.reachedLevel(3);
		assertTrue(MissionManager.INSTANCE.getMissions()[2].isComplete());

		// gold got and spent each lower their own mission
		show(mission(7, 500, 0, 500), mission(8, 200, 0, 200), mission(10, 2, 0, 2));
		MissionManager.INSTANCE.gotGold(300);
		MissionManager.INSTANCE.spendGold(200);
		MissionManager.INSTANCE.drankChaliceOfYouth(1);
		Mission[] m = MissionManager.INSTANCE.getMissions();
		// 300 got leaves 200 of 500, the 200 spent brings mission 8 exactly to zero, and one
		// chalice leaves 1.
		assertEquals(200, m[0].getTogoValue());
		assertFalse(m[0].isComplete());
		assertTrue(m[1].isComplete());
		assertEquals(1, m[2].getTogoValue());
		// Another 200 got reaches 500 and the second chalice reaches 0, so both complete.
		MissionManager.INSTANCE.gotGold(200);
		MissionManager.INSTANCE.drankChaliceOfYouth(1);
		assertTrue(m[0].isComplete());
		assertTrue(m[2].isComplete());

		// power-up use: 12 counts its own power-up, 13 restarts each play
		show(mission(12, Mission.POWERUP_MAGNET, 2, 2), mission(13, Mission.POWERUP_MAGNET, 2, 2), mission(9, 3, Mission.POWERUP_SLOWFALL, 0));
		// A SUPERJUMP use touches neither magnet countdown; the magnet use lowers both to 1.
		MissionManager.INSTANCE.activatedPowerUp(Mission.POWERUP_SUPERJUMP);
		MissionManager.INSTANCE.activatedPowerUp(Mission.POWERUP_MAGNET);
		m = MissionManager.INSTANCE.getMissions();
		assertEquals(1, m[0].getTogoValue());
		assertEquals(1, m[1].getTogoValue());
		// resetMission13 puts mission 13 back to its start of 2.
		MissionManager.INSTANCE.resetMission13();
		assertEquals(2, m[1].getTogoValue());
		// An upgrade of another kind leaves mission 9 open.
		MissionManager.INSTANCE.upgradePowerUp(Mission.POWERUP_MAGNET);
		assertFalse(m[2].isComplete());
		MissionManager.INSTANCE.upgradePowerUp(Mission.POWERUP_SLOWFALL);
		assertTrue(m[2].isComplete());

		// the thresholds: height, fall, time, wall, and the plain events
		show(mission(2, 400, 0, 0), mission(6, 95, 0, 0), mission(11, 25, 0, 0));
		MissionManager.INSTANCE.reachedHeight(399);
		MissionManager.INSTANCE.fallDistanceInOneJump(94);
		MissionManager.INSTANCE.completedLevelInTime(26);
		m = MissionManager.INSTANCE.getMissions();
		// One short of each threshold (399, 94 and 26) completes none.
		assertFalse(m[0].isComplete() || m[1].isComplete() || m[2].isComplete());
		MissionManager.INSTANCE.reachedHeight(400);
		MissionManager.INSTANCE.fallDistanceInOneJump(95);
		MissionManager.INSTANCE.completedLevelInTime(25);
		assertTrue(m[0].isComplete() && m[1].isComplete() && m[2].isComplete());

		// Mission 16 needs 4 seconds on the wall; missions 15 and 17 use no value.
		show(mission(16, 4, 0, 0), mission(15, 0, 0, 0), mission(17, 0, 0, 0));
		// 3.9 seconds is under 4, so mission 16 stays open.
		MissionManager.INSTANCE.holdTheWallWithTime(3.9f);
		m = MissionManager.INSTANCE.getMissions();
		assertFalse(m[0].isComplete());
		MissionManager.INSTANCE.holdTheWallWithTime(4f);
		MissionManager.INSTANCE.almostDiedRightBeforeCompletingTheLevel();
		assertTrue(m[0].isComplete() && m[1].isComplete());
		assertFalse(m[2].isComplete());
		// A higher high score completes mission 17 with no MissionManager call in the test.
		GameManager.INSTANCE.setHighScore(GameManager.INSTANCE.getHighScore() + 10);
		assertTrue(m[2].isComplete());
	}

	@Test
	public void rewardPaysCompletedMissionsAndRefillsTheQueueOnceEmpty() {
		load();
		// Balance before the reward, so the payout can be measured.
		int coins = GameManager.INSTANCE.getTotalCoins();
		MissionManager.INSTANCE.getMissions()[0].setComplete(true);
		MissionManager.INSTANCE.getMissions()[2].setComplete(true);
		// The completed missions in slots 0 and 2 pay 40 in all and are replaced in place by the
		// next queued ids, 7 and 8, while slot 1 keeps mission 1.
		MissionManager.INSTANCE.rewardPlayer();
		assertEquals(coins + 40, GameManager.INSTANCE.getTotalCoins());
		assertEquals("[7, 1, 8]", java.util.Arrays.toString(ids()));
		// The saved queue loses 2 and 4 and is written with the shown missions first.
		assertTrue(prefs().getString("Mission List", "").startsWith("7,1,8,6,10,12,16"));

		// drain the first list; with no power-up owned, 12 and 13 are skipped
		for (int round = 0; round < 6; round++) {
			for (Mission m : MissionManager.INSTANCE.getMissions())
				m.setComplete(true);
			// Six rounds of completing all three shown missions empty the first queue, which sets
			// the flag checked below.
			MissionManager.INSTANCE.rewardPlayer();
		}
		assertTrue(prefs().getBoolean("Completed All Missions Once", false));
		// Each shown id after the queue wraps must come from this set.
		for (int id : ids()) {
			assertTrue(java.util.Arrays.asList(1, 4, 7, 8, 10, 3, 5, 17).contains(id));
		}
	}

	@Test
	public void upgradeMissionIsSkippedOnceEveryPowerUpIsMaxed() throws InterruptedException {
		// A saved list with the created flag set is used instead of the first-run list, so 9 is
		// the first id after the three shown ones, 2, 1 and 4.
		prefs().edit().putString("Mission List", "2,1,4,9,17").putBoolean("Created First Missions", true).commit();
		load();
		// After the deluxe pack no power-up has an upgrade left, so the draw has to pass over
		// mission 9 and return 17.
		GameManager.INSTANCE.boughtDeluxePack();
		final Mission[] next = new Mission[1];
		// a daemon thread, so that a search that never ends fails the test instead of hanging it
		Thread draw = new Thread(() -> next[0] = MissionManager.INSTANCE.loadNextMission());
		draw.setDaemon(true);
		draw.start();
		// Waits at most 10 seconds; a thread still alive after that fails the next assertion.
		draw.join(10000);
		assertFalse("drawing mission 9 hangs", draw.isAlive());
		assertEquals(17, next[0].getId());
	}

	@Test
	public void gameManagerRules() {
		load();
		// coins: spending lowers the balance, the lifetime total only grows
		GameManager.INSTANCE.addCoins(300);
		int total = GameManager.INSTANCE.getTotalCoins(), ever = GameManager.INSTANCE.getTotalCoinsCollected();
		GameManager.INSTANCE.spendCoins(200);
		assertEquals(total - 200, GameManager.INSTANCE.getTotalCoins());
		assertEquals(ever, GameManager.INSTANCE.getTotalCoinsCollected());
		// The new balance is saved at once under Total Coins.
		assertEquals(total - 200, prefs().getInt("Total Coins", -1));

		// save-me items
		GameManager.INSTANCE.addSaveMe(2);
		// 2 added less 1 spent leaves 1 saved.
		GameManager.INSTANCE.spendSaveMe();
		assertEquals(1, prefs().getInt("Save Me Quantity", -1));

		// a power-up upgrade is saved and reported to mission 9
		Mission upgrade = mission(9, 1, Mission.POWERUP_FLOORDELAY, 0);
		show(upgrade, mission(2, 400, 0, 0), mission(1, 2, 0, 0));
		GameManager.INSTANCE.upgradePowerUp(com.jalnolor.templeadventure.system.game.PowerUpType.POWERUPTYPE_FLOORDELAY);
		// The level is stored per power-up under a key built from the enum name.
		assertEquals(1, prefs().getInt("PowerUp: POWERUPTYPE_FLOORDELAY", 0));
		assertTrue(upgrade.isComplete());

		// the tutorial shows twice
		assertTrue(GameManager.INSTANCE.willShowTutorial());
		GameManager.INSTANCE.updateShowTutorial();
		assertTrue(GameManager.INSTANCE.willShowTutorial());
		GameManager.INSTANCE.updateShowTutorial();
		assertFalse(GameManager.INSTANCE.willShowTutorial());
	}

	/** Three invites and three videos pay each day. */
	private void inviteAndWatchThreeTimes() {
		for (int i = 0; i < 3; i++) {
			// Neither flag is set before the third round, and both are set after it.
			assertFalse(GameManager.INSTANCE.didInviteFriend() || GameManager.INSTANCE.didWatchVideo());
			GameManager.INSTANCE.invitedFriend();
			GameManager.INSTANCE.watchedVideo();
		}
		assertTrue(GameManager.INSTANCE.didInviteFriend() && GameManager.INSTANCE.didWatchVideo());
	}

	/**
	 * Instruments the game's system package under Robolectric so that its classes see the two-day
	 * and one-day jumps made with idleFor below.
	 */
	@Test
	@Config(instrumentedPackages = "com.jalnolor.templeadventure.system")
	public void dailyFreeGoldOffersAfterARestartAndDaysInARow() {
		// Mission 14 comes first in the saved list, so slot 0 shows it after each load.
		prefs().edit().putString("Mission List", "14,1,4,7").putBoolean("Created First Missions", true).commit();
		load();
		inviteAndWatchThreeTimes();

		// an offer shown starts its count again, after a restart too
		GameManager.INSTANCE.updatePopupDeluxePack();
		GameManager.INSTANCE.updatePopupDoubleGold();
		// Three trigger steps between two shown offers; after the reload both counts must read 0.
		for (int i = 0; i < 3; i++) {
			GameManager.INSTANCE.updatePopupDeluxePackTrigger();
			GameManager.INSTANCE.updatePopupDoubleGoldTrigger();
		}
		GameManager.INSTANCE.updatePopupDeluxePack();
		GameManager.INSTANCE.updatePopupDoubleGold();
		load();
		assertEquals(0, GameManager.INSTANCE.getPopupDeluxePackTrigger());
		assertEquals(0, GameManager.INSTANCE.getPopupDoubleGoldTrigger());

		// a day missed: no two days in a row, and the free gold pays again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2));
		load();
		assertEquals(14, MissionManager.INSTANCE.getMissions()[0].getId());
		assertFalse(MissionManager.INSTANCE.getMissions()[0].isComplete());
		inviteAndWatchThreeTimes();

		// A reload one day after the second day of invites and videos completes mission 14.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
		load();
		assertTrue(MissionManager.INSTANCE.getMissions()[0].isComplete());
	}
}
