/*
 * Kills the hero by raising the spiked floor to him three times and checks each save-me outcome.
 * With no chalice and no gold, the 3-2-1 countdown ignores taps and ends on the final screen. With
 * one chalice banked, a tap revives the hero as invulnerable and uses the chalice up. With no
 * chalice but 500 gold, a tap slides in the save-me shop. The helper asserts the death, so each
 * case starts from a dead hero.
 */
package com.jalnolor.templeadventure.scenes;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.objects.Hero;
import com.jalnolor.templeadventure.objects.HeroCondition;
import com.jalnolor.templeadventure.objects.hazard.SpikedFloor;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveMeTest {
	private GameHost host;

	/** The spiked floor is brought up to the hero. */
	private void floorReachesTheHero(GameScene game) {
		Body heroBody = field(game, "heroBody");
		Body floor = ((SpikedFloor) field(game, "spikedFloor")).getBody();
		// The floor is put 0.5 m below the hero's centre, and one 0.1 s step is enough for the
		// contact to set dead.
		floor.setTransform(heroBody.getPosition().x, heroBody.getPosition().y - 0.5f, 0);
		host.run(0.1f);
		assertTrue(field(game, "dead"));
	}

	@Test
	public void theFloorKillsThenTheCountdownTheChaliceAndTheSaveMeShop() {
		host = new GameHost();
		GameScene game = host.play(false);
		host.tap(240, 600);
		host.run(0.5f);

		// no chalice, no gold: a tap can do nothing, and the countdown runs out into the final screen
		floorReachesTheHero(game);
		GameHud hud = field(game, "hud");
		Text countDown = field(hud, "labelSaveMeCountDown");
		assertEquals("3", countDown.getText().toString());
		// A tap with nothing to spend leaves the countdown running: 1.5 s later it shows 2.
		host.tap(240, 400);
		host.run(1.5f);
		assertEquals("2", countDown.getText().toString());
		// After 3 more seconds the countdown has run out.
		host.run(3f);
		assertEquals(SceneType.SCENE_FINALSCREEN, SceneManager.INSTANCE.getCurrentSceneType());

		// again, with a chalice banked: a tap revives the hero
		GameManager.INSTANCE.addSaveMe(1);
		// Retry on the final screen, and 7.3 s for the new level before its first jump.
		host.tap(144, 240); // Retry
		host.run(7.3f);
		game = (GameScene) SceneManager.INSTANCE.getCurrentScene();
		host.tap(240, 600);
		host.run(0.5f);
		floorReachesTheHero(game);
		host.tap(240, 400);
		assertFalse(field(game, "dead"));
		// The chalice banked above is used up by the revive.
		assertEquals(0, GameManager.INSTANCE.getSaveMeQty());
		assertEquals(HeroCondition.HEROCONDITION_INVULNERABLE, ((Hero) field(game, "hero")).getCondition());
		// Enough time for the next floor contact to kill again, as the helper asserts.
		host.run(3.5f);

		// none banked and 500 gold: the save-me shop opens
		GameManager.INSTANCE.addCoins(500);
		floorReachesTheHero(game);
		// The HUD is read again before the shop's position is checked.
		hud = field(game, "hud");
		host.tap(240, 400);
		// An x of 240 marks the shop layer as slid into view, and opening it spends no gold.
		assertEquals(240f, ((Entity) field(hud, "shopLayer")).getX(), 0f);
		assertTrue(GameManager.INSTANCE.getTotalCoins() >= 500);
	}
}
