/*
 * Taps the sound button on the main menu to mute and unmute, and checks the mute flag in
 * GameManager and the menu music each time. It then leaves the sound off through a game and checks
 * that the final screen's music stays silent. Each tap toggles the setting, so the number of taps
 * fixes the final state.
 */
package com.jalnolor.templeadventure.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundButtonTest {

	@Test
	public void theSoundButtonMutesAndResumesTheMusic() {
		GameHost host = new GameHost();
		host.run(2.2f);
		assertTrue(ResourcesManager.INSTANCE.bgmMenu.isPlaying());

		// The sound button at (432, 760) toggles mute and stops or restarts the menu music at
		// once.
		host.tap(432, 760);
		assertTrue(GameManager.INSTANCE.isMute());
		assertFalse(ResourcesManager.INSTANCE.bgmMenu.isPlaying());

		host.tap(432, 760);
		assertFalse(GameManager.INSTANCE.isMute());
		assertTrue(ResourcesManager.INSTANCE.bgmMenu.isPlaying());

		// turned off, the sound stays off on the final screen
		host.tap(432, 760);
		GameScene game = host.play(false);
		host.tap(240, 600);
		game.gameOver();
		host.run(5f);
		assertEquals(SceneType.SCENE_FINALSCREEN, SceneManager.INSTANCE.getCurrentSceneType());
		// Reaching the final screen does not restart the music while muted.
		assertFalse(ResourcesManager.INSTANCE.bgmMenu.isPlaying());
	}
}
