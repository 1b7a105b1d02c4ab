/*
 * Reaches the shop from a final screen and checks what it sells against exact gold totals. It buys
 * each power-up up to its top level, first sets the total to a known 18000, then buys the save-me
 * items, asks the TestStore for its items, follows the not-enough-gold dialog into Get More Gold,
 * and goes back twice. The running coins value must match GameManager after every purchase, so the
 * order of steps fixes every expected total.
 */
package com.jalnolor.templeadventure.scenes;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.TestStore;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;
import com.jalnolor.templeadventure.system.game.PowerUpType;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private GameHost host;

	/**
	 * Reads an entity field of whatever scene is current by reflection, so it follows each scene
	 * change.
	 */
	private IEntity item(String name) {
		return field(SceneManager.INSTANCE.getCurrentScene(), name);
	}

	@Test
	public void upgradesSaveMeItemsPurchasesTutorialScrollingAndBack() {
		TestStore store = new TestStore();
		host = new GameHost(store);
		// the first run that finds gold, then the shop from the final screen
		GameScene game = host.play(false);
		host.tap(240, 600);
		// The run must find gold; the shop then opens with its tutorial flag set.
		GameManager.INSTANCE.addCurrentPlayCoins(5);
		game.gameOver();
		host.run(0.3f);
		// Sets the total to exactly 18000, whatever it was before, so that the price arithmetic
		// below starts from a known value.
		GameManager.INSTANCE.addCoins(18000 - GameManager.INSTANCE.getTotalCoins());
		host.tapOn(item("btnShopFinal"));
		host.run(3f);
		assertEquals(SceneType.SCENE_SHOP, SceneManager.INSTANCE.getCurrentSceneType());
		assertTrue(GameManager.INSTANCE.showShopTutorial);

		// each power-up up to level 5, at 50, 200, 500, 1000 and 2000 gold
		IEntity[] plus = field(SceneManager.INSTANCE.getCurrentScene(), "plusBtn");
		PowerUpType[] types = {PowerUpType.POWERUPTYPE_SUPERJUMP, PowerUpType.POWERUPTYPE_MAGNET, PowerUpType.POWERUPTYPE_FLOORDELAY, PowerUpType.POWERUPTYPE_SLOWFALL};
		int[] price = {50, 200, 500, 1000, 2000};
		int coins = 18000;
		for (int i = 0; i < 4; i++) {
			// Six taps per power-up: five buy levels 1 to 5, and the sixth, at level 5, changes
			// neither the level nor the gold.
			for (int level = 0; level < 6; level++) {
				host.scrollToAndTap(plus[i]);
				if (level < 5)
					coins -= price[level];
				assertEquals(Math.min(level + 1, 5), GameManager.INSTANCE.getPowerUpLevel(types[i]));
				assertEquals(coins, GameManager.INSTANCE.getTotalCoins());
			}
		}
		// The tutorial flag is cleared by the time the upgrades are done.
		assertFalse(GameManager.INSTANCE.showShopTutorial);
		// Each power-up costs 50+200+500+1000+2000 = 3750, and four cost 15000, which leaves
		// 18000-15000 = 3000.
		assertEquals(3000, coins);

		// the save-me items; a drag up or down that starts on one scrolls and buys nothing
		IEntity[] rows = field(SceneManager.INSTANCE.getCurrentScene(), "emptyButton");
		host.scrollTo(rows[0]);
		for (float dy : new float[] {60, -60}) {
			float[] at = rows[0].convertLocalCoordinatesToSceneCoordinates(0.5f * rows[0].getWidth(), 0.5f * rows[0].getHeight());
			// Drags of 60 px down and then up, each starting at the row's centre, must scroll
			// without buying.
			host.drag(at[0], at[1], dy);
		}
		assertEquals(3000, GameManager.INSTANCE.getTotalCoins());
		// Rows 0 to 2 add 1, 5 and 15 save-mes; together they take the remaining 3000 to 0.
		int[] lives = {1, 5, 15};
		for (int i = 0; i < 3; i++) {
			int before = GameManager.INSTANCE.getSaveMeQty();
			host.scrollToAndTap(rows[i]);
			assertEquals(before + lives[i], GameManager.INSTANCE.getSaveMeQty());
		}
		assertEquals(0, GameManager.INSTANCE.getTotalCoins());

		// the store's items, answered unpaid
		for (String button : new String[] {"deluxeButton", "doubleButton", "girlButton", "kidButton"})
			host.scrollToAndTap(item(button));
		assertEquals("[temple.deluxepack, temple.doublecoins, temple.girl, temple.boy]", store.asked.toString());
		// The store answers unpaid, so the deluxe pack is not marked as bought.
		assertFalse(GameManager.INSTANCE.didBuyDeluxePack());

		// short of gold: Yes goes to Get More Gold
		host.scrollToAndTap(rows[0]);
		AlertDialog needGold = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Need More Gold!", shadowOf(needGold).getTitle().toString());
		needGold.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.scrollToAndTap(rows[0]);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(0.3f);
		assertEquals(SceneType.SCENE_GETMOREGOLD, SceneManager.INSTANCE.getCurrentSceneType());

		// back to the shop, and back to where the shop was opened from
		host.tapOn(item("btnBack"));
		host.run(2f);
		host.tapOn(item("btnBack"));
		host.run(0.3f);
		assertEquals(SceneType.SCENE_FINALSCREEN, SceneManager.INSTANCE.getCurrentSceneType());
	}
}
