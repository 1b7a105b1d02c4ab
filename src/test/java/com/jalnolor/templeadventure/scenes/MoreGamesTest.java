/*
 * Taps More Games on the main menu and on the final screen, and checks the toast shown in each
 * case. It then takes away the active network and checks the offline message instead. The waiting
 * flag in GameManager must be cleared after each online attempt that finds no games.
 */
package com.jalnolor.templeadventure.scenes;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.SceneManager;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

	@Test
	public void moreGamesOpensTheAppWallOrSaysItIsOffline() {
		GameHost host = new GameHost();
		host.run(2.2f);

		host.tap(221, 205); // More Games, on the menu
		host.run(0.1f);
		// Under the test setup no games are available, so the tap ends in this toast rather than
		// the app wall.
		assertEquals("No games available!", ShadowToast.getTextOfLatestToast());
		assertFalse(GameManager.INSTANCE.isWaitingForMoreGames());

		// on the final screen
		GameScene game = host.play(false);
		host.tap(240, 600);
		// gameOver is called directly after the first jump to reach the final screen, with no need
		// to wait for a death.
		game.gameOver();
		host.run(0.3f);
		// Cleared so that the toast read next can only come from this tap.
		ShadowToast.reset();
		host.tapOn((IEntity) field(SceneManager.INSTANCE.getCurrentScene(), "btnMoreGamesFinal"));
		host.run(0.1f);
		assertEquals("No games available!", ShadowToast.getTextOfLatestToast());
		assertFalse(GameManager.INSTANCE.isWaitingForMoreGames());

		// offline
		ConnectivityManager network = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the connectivity check sees no connection.
		shadowOf(network).setActiveNetworkInfo(null);
		host.tapOn((IEntity) field(SceneManager.INSTANCE.getCurrentScene(), "btnMoreGamesFinal"));
		host.run(0.1f);
		assertEquals("You need Internet access to use this feature!", ShadowToast.getTextOfLatestToast());
	}
}
