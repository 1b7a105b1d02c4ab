/*
 * Pauses a level right after the first jump and checks that the music stops and that the hero and
 * the spiked floor do not move for 5 s. It then uses each of the pause panel's three buttons: Play
 * resumes the same scene and the floor rises again, Retry builds a new level-1 GameScene, and Menu
 * leaves to the main menu. Each panel tap needs the pause tap before it, because the buttons are
 * on the panel that the pause opens.
 */
package com.jalnolor.templeadventure.scenes;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.objects.hazard.SpikedFloor;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	/**
	 * Screen points of the pause button and of the panel's buttons, which all sit in one row at y
	 * 160.
	 */
	static final float PAUSE_X = 449, PAUSE_Y = 768, PANEL_Y = 160, MENU_X = 144, RETRY_X = 240, PLAY_X = 336;

	@Test
	public void pauseStopsTheGameAndThePanelResumesRetriesOrLeaves() {
		GameHost host = new GameHost();
		GameScene game = host.play(true);
		host.tap(240, 600);

		// paused right after the first jump, the pause lasts until the player resumes: the tilt hint waits
		host.tap(PAUSE_X, PAUSE_Y);
		assertTrue(game.isPaused());
		assertFalse(ResourcesManager.INSTANCE.gameBGM.isPlaying());
		Body heroBody = field(game, "heroBody");
		Body floor = ((SpikedFloor) field(game, "spikedFloor")).getBody();
		// The positions are copied so they can be compared after the 5 s run; an equal position
		// then shows that physics did not step while paused.
		Vector2 hero = new Vector2(heroBody.getPosition()), floorAt = new Vector2(floor.getPosition());
		host.run(5f);
		assertTrue(game.isPaused());
		assertEquals(hero, heroBody.getPosition());
		assertEquals(floorAt, floor.getPosition());

		host.tap(PLAY_X, PANEL_Y);
		assertFalse(game.isPaused());
		assertTrue(ResourcesManager.INSTANCE.gameBGM.isPlaying());
		host.run(0.5f);
		// The floor's y must grow within 0.5 s of resuming, showing that it rises again.
		assertTrue(floor.getPosition().y > floorAt.y);

		host.tap(PAUSE_X, PAUSE_Y);
		host.tap(RETRY_X, PANEL_Y);
		host.run(0.3f);
		assertEquals(SceneType.SCENE_GAME, SceneManager.INSTANCE.getCurrentSceneType());
		// Retry makes a new scene object, and the run restarts at level 1.
		assertNotSame(game, SceneManager.INSTANCE.getCurrentScene());
		assertEquals(1, GameManager.INSTANCE.getCurrentLevel());

		// The new level is given 7 s before the jump that comes ahead of pausing again.
		host.run(7f);
		host.tap(240, 600);
		host.tap(PAUSE_X, PAUSE_Y);
		host.tap(MENU_X, PANEL_Y);
		host.run(0.3f);
		assertEquals(SceneType.SCENE_MAINMENU, SceneManager.INSTANCE.getCurrentSceneType());
	}
}
