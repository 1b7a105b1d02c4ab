/*
 * Plays one game to the final screen and taps each store button through the scenes, using the
 * TestStore's asked list to check that each tap reaches the store, in order. A tap that fails
 * offline, a paid purchase and a restore must each leave the next button free to ask the store.
 */
package com.jalnolor.templeadventure.util;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.TestStore;
import com.jalnolor.templeadventure.scenes.GameScene;
import com.jalnolor.templeadventure.system.SceneManager;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreButtonsTest {

	/**
	 * Reads a scene member by name from whichever scene is current, through GameHost.field.
	 */
	private static IEntity item(String name) {
		return field(SceneManager.INSTANCE.getCurrentScene(), name);
	}

	@Test
	public void eachStoreButtonAsksTheStoreOnceTheLastPurchaseEnded() {
		TestStore store = new TestStore();
		GameHost host = new GameHost(store);
		GameScene game = host.play(false);
		// One tap, then gameOver and 0.3 seconds of running, bring up the final screen.
		host.tap(240, 600);
		game.gameOver();
		host.run(0.3f);

		// No Ads on the final screen: a tap offline leaves the next tap, online, free to ask the store
		ConnectivityManager network = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network the button only shows a toast and asks the store nothing.
		shadowOf(network).setActiveNetworkInfo(null);
		host.tapOn(item("btnNoAds"));
		assertEquals("You need Internet access to use this feature!", ShadowToast.getTextOfLatestToast());
		shadowOf(network).setActiveNetworkInfo(online);
		host.tapOn(item("btnNoAds"));
		assertEquals("[temple.noads]", store.asked.toString());

		// the shop and Get More Gold: after a paid purchase, the next store button asks the store
		store.paid = true;
		host.tapOn(item("btnShopFinal"));
		host.run(0.3f);
		host.scrollToAndTap(item("doubleButton"));
		store.pay(host.activity);
		host.scrollToAndTap(item("girlButton"));
		store.pay(host.activity);
		host.tapOn(item("btnGetMoreGold"));
		host.run(2.5f);
		// The Get More Gold scene holds its rows in emptyButton; rows 0 and 1 ask for gold1 and
		// gold2.
		IEntity[] rows = field(SceneManager.INSTANCE.getCurrentScene(), "emptyButton");
		host.tapOn(rows[0]);
		store.pay(host.activity);
		host.tapOn(rows[1]);
		store.pay(host.activity);
		assertEquals("[temple.noads, temple.doublecoins, temple.girl, temple.gold1, temple.gold2]", store.asked.toString());

		// after a restore that restored something, the next store button restores nothing again
		host.scrollToAndTap(item("restoreButton"));
		assertEquals("Your products were restored with success!", ShadowToast.getTextOfLatestToast());
		host.tapOn(item("btnBack"));
		host.run(2f);
		// Clears earlier toasts so the check below only sees toasts shown after the kid button.
		ShadowToast.reset();
		host.scrollToAndTap(item("kidButton"));
		assertEquals("[temple.noads, temple.doublecoins, temple.girl, temple.gold1, temple.gold2, temple.boy]", store.asked.toString());
		assertFalse(ShadowToast.showedToast("Your products were restored with success!"));
	}
}
