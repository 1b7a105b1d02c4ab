package com.jalnolor.templeadventure.scenes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.ResourcesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundButtonTest {

	@Test
	public void theSoundButtonMutesAndResumesTheMenuMusic() {
		GameHost host = new GameHost();
		host.run(2.2f);
		assertTrue(ResourcesManager.INSTANCE.bgmMenu.isPlaying());

		host.tap(432, 760);
		assertTrue(GameManager.INSTANCE.isMute());
		assertFalse(ResourcesManager.INSTANCE.bgmMenu.isPlaying());

		host.tap(432, 760);
		assertFalse(GameManager.INSTANCE.isMute());
		assertTrue(ResourcesManager.INSTANCE.bgmMenu.isPlaying());
	}
}
