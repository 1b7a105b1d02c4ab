/*
 * Presses Back on each kind of scene and checks where it leads. On the menu it opens a quit dialog
 * that No dismisses, on the character picker and the shop screens it steps back one screen, in a
 * running game it pauses, and on the final screen it returns to the menu.
 */
package com.jalnolor.templeadventure.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
	private GameHost host;

	/**
	 * Sends a full key press and runs 0.3 s so that any scene change has happened before the
	 * current scene is read.
	 */
	private SceneType back() {
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.run(0.3f);
		return SceneManager.INSTANCE.getCurrentSceneType();
	}

	@Test
	public void theBackKeyOnEachScene() {
		host = new GameHost();
		// Runs past the splash so that Back is first pressed on the main menu.
		host.run(2.2f);

		// the menu asks; No keeps the game
		assertEquals(SceneType.SCENE_MAINMENU, back());
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit the Game?", shadowOf(quit).getTitle().toString());
		// The negative button is No: the dialog closes and the activity does not finish.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.run(0.1f);
		assertFalse(quit.isShowing());
		assertFalse(host.activity.isFinishing());

		host.tap(384, 296); // Play
		host.run(0.3f);
		assertEquals(SceneType.SCENE_CHARACTER, SceneManager.INSTANCE.getCurrentSceneType());
		assertEquals(SceneType.SCENE_MAINMENU, back());

		host.tap(221, 280); // Shop, from the menu
		host.run(0.3f);
		assertEquals(SceneType.SCENE_SHOP, SceneManager.INSTANCE.getCurrentSceneType());
		host.tap(326, 120); // Get More Gold
		host.run(0.3f);
		assertEquals(SceneType.SCENE_GETMOREGOLD, SceneManager.INSTANCE.getCurrentSceneType());
		// Back from the gold screen returns to the shop, and a second Back returns to the menu.
		assertEquals(SceneType.SCENE_SHOP, back());
		assertEquals(SceneType.SCENE_MAINMENU, back());

		// the game pauses
		GameScene game = host.play(false);
		host.tap(240, 600);
		// The returned scene is not checked here; only the pause flag of the game scene is.
		back();
		assertTrue(game.isPaused());

		// the final screen goes to the menu
		game.gameOver();
		host.run(0.3f);
		assertEquals(SceneType.SCENE_FINALSCREEN, SceneManager.INSTANCE.getCurrentSceneType());
		assertEquals(SceneType.SCENE_MAINMENU, back());
	}
}
