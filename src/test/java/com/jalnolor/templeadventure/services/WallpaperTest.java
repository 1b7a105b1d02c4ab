/*
 * Builds the live wallpaper through WallpaperHost with a subclass that counts built scenes. It
 * checks that one scene is made and that it holds the expected entities, each a direct child of
 * that scene. It then checks that both yarns have turned after half a second of looper time.
 */
package com.jalnolor.templeadventure.services;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.ui.IGameInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/** The wallpaper, counting the scenes that the engine has it build. */
	public static class CountingWallpaper extends LiveWallpaperService {
		/**
		 * Raised before the parent builds the scene, so it counts each call made by the engine.
		 */
		int scenes;

		@Override
		public void onCreateScene(IGameInterface.OnCreateSceneCallback callback) {
			scenes++;
			super.onCreateScene(callback);
		}
	}

	@Test
	public void theWallpaperShowsTheTempleAndItsYarnsTurn() {
		WallpaperHost host = new WallpaperHost(CountingWallpaper.class);
		// Creating the host, showing its engine included, builds exactly one scene.
		assertEquals(1, ((CountingWallpaper) host.service).scenes);
		Scene scene = host.service.getEngine().getScene();
		// the walls, seven plants, two yarns, two coins, the gold bar, the floor, the hero and the door
		assertEquals(16, scene.getChildCount());
		Sprite[] plants = field(host.service, "plantas");
		assertEquals(7, plants.length);
		for (Sprite plant : plants)
			assertSame(scene, plant.getParent());
		for (String part : new String[] {"chao", "door", "hero", "yarn1", "yarn2", "moeda1", "moeda2", "barra"})
			assertSame(part, scene, ((IEntity) field(host.service, part)).getParent());

		host.run(0.5f);
		// With a delta of 1, each rotation must be more than 1 degree away from 0 after 0.5 s.
		assertNotEquals(0f, ((IEntity) field(host.service, "yarn1")).getRotation(), 1f);
		assertNotEquals(0f, ((IEntity) field(host.service, "yarn2")).getRotation(), 1f);
	}
}
