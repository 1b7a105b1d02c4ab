/*
 * Drives the game from the main menu into Shop and then Get More Gold, and checks each reward row
 * in turn: an unpaid gold pack, the video, the two Facebook pages and the friend invite, then
 * Back. Every step reads and writes the shared GameManager and SceneManager singletons, so the
 * steps must run in this order. The local coins total is raised inline with += as each reward is
 * asserted, so each check builds on the one before. The rows past the first are tapped only after
 * the drag has scrolled them up.
 */
package com.jalnolor.templeadventure.scenes;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.TestStore;
import com.jalnolor.templeadventure.WebViewActivity;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetMoreGoldTest {

	@Test
	public void goldPacksVideoFacebookMailAndBack() {
		TestStore store = new TestStore();
		GameHost host = new GameHost(store);
		// Advances 2.2 s of game time; the taps at fixed screen points that follow rely on the
		// menu being shown by then.
		host.run(2.2f);
		host.tap(221, 280); // Shop
		host.run(0.3f);
		host.tap(326, 120); // Get More Gold
		host.run(2.5f);
		assertEquals(SceneType.SCENE_GETMOREGOLD, SceneManager.INSTANCE.getCurrentSceneType());
		// field reads a private field by reflection; the tests use index 0 as a gold pack, 4 as
		// the video, 5 and 6 as the two pages and 7 as the mail invite.
		IMenuItem[] rows = field(SceneManager.INSTANCE.getCurrentScene(), "emptyButton");
		int coins = GameManager.INSTANCE.getTotalCoins();

		// a gold pack: the store answers unpaid
		host.tapOn(rows[0]);
		// TestStore records each product id it is asked for, and the list prints in bracketed
		// form; total coins and the purchase flag stay unchanged because the answer is unpaid.
		assertEquals("[temple.gold1]", store.asked.toString());
		assertEquals(coins, GameManager.INSTANCE.getTotalCoins());
		assertFalse(GameManager.INSTANCE.getDoingPurchase());

		// scrolled up to the free gold
		host.touch(240, 300, MotionEvent.ACTION_DOWN);
		// Twelve moves of 40 px, from y 340 to 780, drag the list 480 px in all from the press at
		// 300.
		for (int y = 340; y <= 780; y += 40)
			host.touch(240, y, MotionEvent.ACTION_MOVE);
		host.touch(240, 780, MotionEvent.ACTION_UP);
		host.run(1.5f);
		// The scene y of row 7's origin must be positive after the drag for the later taps on rows
		// 4 to 7 to land.
		float[] mail = rows[7].convertLocalCoordinatesToSceneCoordinates(0, 0);
		assertTrue(mail[1] > 0);

		// the video pays 10
		host.tapOn(rows[4]);
		host.run(0.1f);
		assertEquals(coins += 10, GameManager.INSTANCE.getTotalCoins());

		// the two Facebook pages open inside the game and pay 100 each
		host.tapOn(rows[5]);
		// Robolectric records started activities, and this call takes the next one so the intent's
		// target class can be checked.
		Intent page = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://www.facebook.com/TempleAdventure", GameManager.INSTANCE.getUrl());
		// The activity is built from the same intent, and its WebView, taken as the first child of
		// the content view, must have loaded the URL that GameManager holds.
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals("https://www.facebook.com/TempleAdventure", shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
		host.tapOn(rows[6]);
		assertEquals("http://www.facebook.com/JalnoLorApps", GameManager.INSTANCE.getUrl());
		// Both page rows are counted together here: 100 each gives +200.
		assertEquals(coins += 200, GameManager.INSTANCE.getTotalCoins());

		// invite a friend: with no mail app a toast says so; with one, the mail is composed and pays 10
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		host.tapOn(rows[7]);
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		host.tapOn(rows[7]);
		assertEquals(Intent.ACTION_SEND, shadowOf(host.activity).getNextStartedActivity().getAction());
		// No += here because nothing is checked after this.
		assertEquals(coins + 10, GameManager.INSTANCE.getTotalCoins());

		// The cast fixes field's generic result to the IEntity that tapOn takes.
		host.tapOn((IEntity) field(SceneManager.INSTANCE.getCurrentScene(), "btnBack"));
		host.run(0.3f);
		// Back returns to Shop, the scene Get More Gold was opened from.
		assertEquals(SceneType.SCENE_SHOP, SceneManager.INSTANCE.getCurrentSceneType());
	}
}
