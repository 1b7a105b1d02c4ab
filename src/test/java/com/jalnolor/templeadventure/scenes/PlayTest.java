/*
 * Plays level 1 from the first jump and the tutorial pause, checks that the hero can jump off a
 * yarn from six angles, collects a coin and walks into the door to reach level 2. It then dies on
 * level 2 and starts a new run from the menu. The two helpers find bodies by their user data and
 * check that every physics connector still drives an entity attached to the scene.
 * assertConnectorsLive is also called from PowerUpsTest.
 */
package com.jalnolor.templeadventure.scenes;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.objects.Hero;
import com.jalnolor.templeadventure.objects.HeroState;
import com.jalnolor.templeadventure.objects.hazard.Arrow;
import com.jalnolor.templeadventure.objects.hazard.SpikedFloor;
import com.jalnolor.templeadventure.objects.yarn.LevelManager;
import com.jalnolor.templeadventure.objects.yarn.Yarn;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;
import com.jalnolor.templeadventure.system.game.CoinData;
import com.jalnolor.templeadventure.system.game.CoinType;
import com.jalnolor.templeadventure.system.game.UserData;
import com.jalnolor.templeadventure.system.game.UserDataType;

import java.util.HashSet;
import java.util.Set;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/** The first body of the world with this kind of user data. */
	static Body body(GameScene game, UserDataType type, CoinType coinType) {
		// Walks every body of the Box2D world and returns the first whose UserData type matches; a
		// null coinType matches any subtype, and otherwise the data must be CoinData of that
		// subtype.
		Array<Body> bodies = new Array<Body>();
		((PhysicsWorld) field(game, "physicsWorld")).getWorld().getBodies(bodies);
		for (Body body : bodies) {
			Object data = body.getUserData();
			if (data instanceof UserData && ((UserData) data).getType() == type
					&& (coinType == null || data instanceof CoinData && ((CoinData) data).getSubType() == coinType))
				return body;
		}
		// Fails the test with the type named when no body matches.
		throw new AssertionError("no body " + type);
	}

	/** Each connector of the world moves an entity still in the game, and no entity has two. */
	static void assertConnectorsLive(GameScene game) {
		// The set catches duplicates: add returns false when an entity already has a connector.
		Set<IEntity> entities = new HashSet<IEntity>();
		for (PhysicsConnector connector : ((PhysicsWorld) field(game, "physicsWorld")).getPhysicsConnectorManager()) {
			IEntity entity = field(connector, "mEntity");
			assertTrue(entities.add(entity));
			// Climbing to the root checks attachment: an entity removed from the scene ends at
			// some other root, so assertSame fails.
			while (entity.getParent() != null)
				entity = entity.getParent();
			assertSame(game, entity);
		}
	}

	@Test
	public void level1JumpGrabCollectAndTheDoorLeadsToLevel2ThenANewRunStartsAtLevel1() {
		GameHost host = new GameHost();
		GameScene game = host.play(true);
		Hero hero = field(game, "hero");
		Body heroBody = field(game, "heroBody");
		assertEquals(HeroState.HEROSTATE_STANDING, hero.getState());

		host.tap(240, 600);
		// A positive y velocity right after the tap means the jump goes up.
		assertTrue(heroBody.getLinearVelocity().y > 0);
		host.run(0.5f);
		assertEquals(HeroState.HEROSTATE_GRABBING, hero.getState());

		// the tutorial: after "Tap to Jump", the game waits while "Tilt to Control" shows
		host.run(0.6f);
		// 1.1 s after the jump the tutorial hint holds the game paused, and 3.3 s later it runs
		// again.
		assertTrue(game.isPaused());
		host.run(3.3f);
		assertFalse(game.isPaused());

		// held with his side against a yarn, as when he flies into it, he jumps off wherever it takes him
		LevelManager levelManager = field(game, "levelManager");
		for (int i = 1; i < levelManager.getYarnCount(); i++)
			levelManager.getYarn(i).getBody().setTransform(-20, 0, 0); // the other yarns out of reach
		Yarn yarn = levelManager.getYarn(0);
		// Distance between the centres in metres at 32 px each, taking 0.49 of the yarn width plus
		// 0.35 of the hero width, less 0.05 m so the two overlap; with a 64 px yarn and a 64 px
		// hero, (31.36 + 22.4) / 32 - 0.05 = 1.63 m.
		float reach = (0.49f * yarn.getSprite().getWidth() + 0.35f * hero.heroSprite.getWidth()) / 32 - 0.05f;
		// Six angles, 40 to 140 in steps of 20, around the yarn.
		for (int angle = 40; angle <= 140; angle += 20) {
			// The hero is first put down on the ground so that each angle starts from a state that
			// is not grabbing.
			host.moveHero(game, 7.5f, 4.5f); // on the ground, clear of the yarn
			host.run(0.1f);
			Vector2 at = new Vector2(reach, 0).rotateDeg(angle).add(yarn.getBody().getPosition());
			host.moveHero(game, at.x, at.y);
			// The body is turned to the same angle as its offset, so the same side faces the yarn
			// at each step.
			heroBody.setTransform(at, (float) Math.toRadians(angle));
			host.run(0.1f);
			assertEquals(HeroState.HEROSTATE_GRABBING, hero.getState());
			host.tap(240, 600);
			host.run(0.05f);
			// The message names the angle that failed.
			assertEquals("from " + angle + " degrees", HeroState.HEROSTATE_ASCENDING, hero.getState());
		}

		int coins = GameManager.INSTANCE.getCurrentPlayCoins();
		Body coin = body(game, UserDataType.USERDATA_MOEDA, CoinType.COINTYPE_MOEDA);
		host.moveHero(game, coin.getPosition().x, coin.getPosition().y);
		// Moving the hero onto the coin takes him off the yarn.
		assertNotEquals(HeroState.HEROSTATE_GRABBING, hero.getState());
		host.run(0.1f);
		assertTrue(GameManager.INSTANCE.getCurrentPlayCoins() > coins);
		// The coin's connector must be gone along with the coin, and no dead connector may be left
		// behind.
		assertConnectorsLive(game);

		// The coin sound is taken before the level changes, so the released flag can be read from
		// that same object afterwards.
		Sound coinSound = ResourcesManager.INSTANCE.sfxMoeda;
		Body door = body(game, UserDataType.USERDATA_DOOR, null);
		host.moveHero(game, door.getPosition().x, door.getPosition().y);
		host.run(3f);
		assertEquals(2, GameManager.INSTANCE.getCurrentLevel());
		assertTrue((boolean) field(coinSound, "mReleased")); // level 2 has sounds of its own
		assertEquals(SceneType.SCENE_GAME, SceneManager.INSTANCE.getCurrentSceneType());
		assertNotSame(game, SceneManager.INSTANCE.getCurrentScene());

		// the run ends on level 2; from the menu, the next run starts at level 1 with no gold
		game = (GameScene) SceneManager.INSTANCE.getCurrentScene();
		// After a 7 s wait and a jump, the gold from level 1 is still counted in this run.
		host.run(7f);
		host.tap(240, 600);
		assertTrue(GameManager.INSTANCE.getCurrentPlayCoins() > 0);
		// the level's arrow leaves the screen and flies again
		for (int i = 0; i < game.getChildCount(); i++)
			if (game.getChildByIndex(i) instanceof Arrow) {
				Body arrow = field(game.getChildByIndex(i), "body");
				// Moving each arrow to x -10 m puts it off screen so that it flies again, and the
				// connectors are checked once more afterwards.
				arrow.setTransform(-10, arrow.getPosition().y, 0);
			}
		host.run(0.1f);
		assertConnectorsLive(game);
		heroBody = field(game, "heroBody");
		((SpikedFloor) field(game, "spikedFloor")).getBody().setTransform(heroBody.getPosition().x, heroBody.getPosition().y - 0.5f, 0);
		host.run(5f);
		host.tapOn((IEntity) field(SceneManager.INSTANCE.getCurrentScene(), "btnMenu"));
		host.run(0.3f);
		game = host.play(true);
		// A new run resets both the level and the play coins.
		assertEquals(1, (int) field(game, "level"));
		assertEquals(0, GameManager.INSTANCE.getCurrentPlayCoins());
	}
}
