/*
 * Drives the final screen through several runs that end at once. It checks the mission payout,
 * switching between the mission and stats windows, an unpaid No Ads purchase, and which popup each
 * condition brings up: rating, Deluxe Pack or Double Gold. Each popup is read and dismissed by
 * dialogTitle before the next run, and btnMenu finally leads to the main menu.
 */
package com.jalnolor.templeadventure.scenes;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.MissionManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FinalScreenTest {
	private GameHost host;

	/**
	 * Finds the button through the named private field of the current scene and taps its centre.
	 */
	private void tapOn(String button) {
		host.tapOn((IEntity) field(SceneManager.INSTANCE.getCurrentScene(), button));
		host.run(0.3f);
	}

	/** A run that ends at once, with what the test sets before the final screen is made. */
	private void runEndsAtLevel(int lastLevel, int runCoins) {
		// Reuses a game already running after a Retry; otherwise it plays one from the menu.
		GameScene game = SceneManager.INSTANCE.getCurrentSceneType() == SceneType.SCENE_GAME ? (GameScene) SceneManager.INSTANCE.getCurrentScene() : host.play(false);
		host.run(7f);
		host.tap(240, 600);
		// Coins are added before gameOver, and the last level is set after it, while the final
		// screen is still being built.
		GameManager.INSTANCE.addCurrentPlayCoins(runCoins);
		game.gameOver();
		GameManager.INSTANCE.setLastLevel(lastLevel);
		host.run(0.3f);
		assertEquals(SceneType.SCENE_FINALSCREEN, SceneManager.INSTANCE.getCurrentSceneType());
	}

	/**
	 * Returns null when no dialog is showing. Otherwise it dismisses the dialog, so that a later
	 * check cannot read the same one, and prefers a custom title view over the plain title.
	 */
	private String dialogTitle() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing())
			return null;
		dialog.dismiss();
		return shadowOf(dialog).getCustomTitleView() != null ? ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString() : shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void theFinalScreen() {
		host = new GameHost();
		host.run(2.2f);
		// a completed mission is paid and replaced
		int coins = GameManager.INSTANCE.getTotalCoins();
		int reward = MissionManager.INSTANCE.getMissions()[0].getReward();
		MissionManager.INSTANCE.getMissions()[0].setComplete(true);
		runEndsAtLevel(1, 0);
		assertEquals(coins + reward, GameManager.INSTANCE.getTotalCoins());
		assertNotEquals(2, MissionManager.INSTANCE.getMissions()[0].getId());
		// No popup is expected after this first short run.
		assertEquals(null, dialogTitle());

		// stats and missions
		IEntity missions = field(SceneManager.INSTANCE.getCurrentScene(), "missionWindow"), stats = field(SceneManager.INSTANCE.getCurrentScene(), "statsWindow");
		assertTrue(missions.isVisible() && !stats.isVisible());
		tapOn("window");
		assertTrue(!missions.isVisible() && stats.isVisible());

		// No Ads: the store answers unpaid
		tapOn("btnNoAds");
		assertFalse(GameManager.INSTANCE.hasNoAds());
		assertFalse(GameManager.INSTANCE.getDoingPurchase());

		// the rate dialog, from level 7 after more than three plays
		tapOn("btnRetry");
		assertEquals(SceneType.SCENE_GAME, SceneManager.INSTANCE.getCurrentSceneType());
		// Two extra plays count toward the more-than-three plays the rate dialog needs.
		GameManager.INSTANCE.updateTotalTimesPlayed();
		GameManager.INSTANCE.updateTotalTimesPlayed();
		runEndsAtLevel(7, 0);
		assertEquals("Rate Temple Adventure", dialogTitle());

		// the Deluxe Pack, from level 5
		tapOn("btnRetry");
		runEndsAtLevel(5, 0);
		assertEquals("Deluxe Pack", dialogTitle());

		// Double Gold, after seven runs with ten gold or more
		for (int i = 0; i < 6; i++)
			GameManager.INSTANCE.updatePopupDoubleGoldTrigger();
		tapOn("btnRetry");
		runEndsAtLevel(1, 10);
		assertEquals("Want more Gold?", dialogTitle());

		// From the final screen, Menu leads back to the main menu.
		tapOn("btnMenu");
		assertEquals(SceneType.SCENE_MAINMENU, SceneManager.INSTANCE.getCurrentSceneType());
	}
}
