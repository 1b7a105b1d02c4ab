package com.jalnolor.templeadventure;

import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: starts the game under Robolectric as the launcher would and runs it for -Dseconds of
 * game time (10 by default), printing the log and each change of scene. See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		GameHost host = new GameHost();
		SceneType shown = null;
		float seconds = Float.parseFloat(System.getProperty("seconds", "10"));
		for (float t = 0; t < seconds; t += 0.1f) {
			if (SceneManager.INSTANCE.getCurrentSceneType() != shown) {
				shown = SceneManager.INSTANCE.getCurrentSceneType();
				System.out.println(String.format("[%.1f s] scene: %s", t, shown));
			}
			host.run(0.1f);
		}
	}
}
