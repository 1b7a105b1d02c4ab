/*
 * Buys every sku through the game's own IabHelper and purchase listener on a GameHost backed by a
 * TestStore, first unpaid and then paid, and checks what GameManager grants for each. Unpaid buys
 * grant nothing and a restore finds nothing. Paid buys add gold, remove ads, and unlock double
 * coins, both characters and the deluxe pack.
 */
package com.jalnolor.templeadventure.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.TestStore;
import com.jalnolor.templeadventure.system.Character;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.game.PowerUpType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	private GameHost host;
	private final TestStore store = new TestStore();

	/** Buys as the scenes do; the player pays when the store is set paid. */
	private void buy(String sku) {
		IabHelper helper = host.activity.mHelper;
		// Sets the purchase flag before launching; each buy ends by checking that the flag has
		// been cleared again.
		GameManager.INSTANCE.setDoingPurchase(true);
		// Clears any async flag a previous flow may still hold, so launchPurchaseFlow can start.
		helper.flagEndAsync();
		helper.launchPurchaseFlow(host.activity, sku, 1056, helper.mPurchaseListener);
		if (store.paid)
			store.pay(host.activity);
		host.run(0.1f);
		assertFalse(GameManager.INSTANCE.getDoingPurchase());
	}

	@Test
	public void unpaidGrantsNothingPaidGrantsEachSkuAndRestore() {
		host = new GameHost(store);
		host.run(2.2f);
		int coins = GameManager.INSTANCE.getTotalCoins();

		// unpaid: nothing is granted, and there is nothing to restore
		buy("temple.gold1");
		buy("temple.noads");
		assertEquals(coins, GameManager.INSTANCE.getTotalCoins());
		assertFalse(GameManager.INSTANCE.hasNoAds());
		GameManager.INSTANCE.isRestore = true;
		assertTrue(host.activity.callRestore());
		host.run(0.1f);
		assertEquals("There is nothing to restore!", ShadowToast.getTextOfLatestToast());

		// paid
		store.paid = true;
		String[] gold = {"temple.gold1", "temple.gold2", "temple.gold3", "temple.gold4"};
		int[] amount = {500, 2000, 5000, 20000};
		for (int i = 0; i < gold.length; i++) {
			buy(gold[i]);
			// The balance grows by 500, 2000, 5000 and 20000 in turn.
			assertEquals(coins += amount[i], GameManager.INSTANCE.getTotalCoins());
		}
		assertTrue(GameManager.INSTANCE.hasNoAds()); // any purchase takes the ads away

		buy("temple.doublecoins");
		assertTrue(GameManager.INSTANCE.hasDoubleCoins());
		buy("temple.girl");
		assertTrue(GameManager.INSTANCE.isCharacterAvailable(Character.CHARACTER_GIRL));
		// Buying the girl does not unlock the kid.
		assertFalse(GameManager.INSTANCE.isCharacterAvailable(Character.CHARACTER_KID));
		buy("temple.boy");
		assertTrue(GameManager.INSTANCE.isCharacterAvailable(Character.CHARACTER_KID));
		buy("temple.deluxepack");
		assertEquals(5, GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_MAGNET));
		assertTrue(GameManager.INSTANCE.didBuyDeluxePack());
		assertEquals("You purchased Deluxe Pack with Success!", ShadowToast.getTextOfLatestToast());
	}
}
