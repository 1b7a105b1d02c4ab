package com.jalnolor.templeadventure.services;

import static com.jalnolor.templeadventure.GameHost.field;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: starts the live wallpaper under Robolectric as the wallpaper host would and runs it for
 * -Dseconds of game time (10 by default), printing the log and its scene. See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		WallpaperHost host = new WallpaperHost();
		float seconds = Float.parseFloat(System.getProperty("seconds", "10"));
		for (int t = 0; t < seconds; t++) {
			host.run(1f);
			System.out.println(String.format("[%d s] wallpaper scene: %d entities, yarn turned %.0f degrees", t + 1,
				host.service.getEngine().getScene().getChildCount(), ((IEntity) field(host.service, "yarn1")).getRotation()));
		}
	}
}
