/*
 * Checks the start of the game: the splash scene is shown first, then the main menu with its music
 * playing.
 */
package com.jalnolor.templeadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashThenMainMenuWithMusic() {
		GameHost host = new GameHost();
		assertEquals(SceneType.SCENE_SPLASH, SceneManager.INSTANCE.getCurrentSceneType());

		// 2.2 s of game time must be enough for the splash to give way to the menu.
		host.run(2.2f);
		assertEquals(SceneType.SCENE_MAINMENU, SceneManager.INSTANCE.getCurrentSceneType());
		assertTrue(ResourcesManager.INSTANCE.bgmMenu.isPlaying());
	}
}
