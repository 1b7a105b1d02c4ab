package com.jalnolor.templeadventure.scenes;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.objects.Hero;
import com.jalnolor.templeadventure.objects.HeroState;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;
import com.jalnolor.templeadventure.system.game.CoinData;
import com.jalnolor.templeadventure.system.game.CoinType;
import com.jalnolor.templeadventure.system.game.UserData;
import com.jalnolor.templeadventure.system.game.UserDataType;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/** The first body of the world with this kind of user data. */
	static Body body(GameScene game, UserDataType type, CoinType coinType) {
		Array<Body> bodies = new Array<Body>();
		((PhysicsWorld) field(game, "physicsWorld")).getWorld().getBodies(bodies);
		for (Body body : bodies) {
			Object data = body.getUserData();
			if (data instanceof UserData && ((UserData) data).getType() == type
					&& (coinType == null || data instanceof CoinData && ((CoinData) data).getsubType() == coinType))
				return body;
		}
		throw new AssertionError("no body " + type);
	}

	@Test
	public void level1JumpGrabCollectAndTheDoorLeadsToLevel2() {
		GameHost host = new GameHost();
		GameScene game = host.play(true);
		Hero hero = field(game, "hero");
		Body heroBody = field(game, "heroBody");
		assertEquals(HeroState.HEROSTATE_STANDING, hero.getState());

		host.tap(240, 600);
		assertTrue(heroBody.getLinearVelocity().y > 0);
		host.run(0.5f);
		assertEquals(HeroState.HEROSTATE_GRABBING, hero.getState());

		// the tutorial: after "Tap to Jump", the game waits while "Tilt to Control" shows
		host.run(0.6f);
		assertTrue(game.isPaused());
		host.run(3.3f);
		assertFalse(game.isPaused());

		int coins = GameManager.INSTANCE.getCurrentPlayCoins();
		Body coin = body(game, UserDataType.USERDATA_MOEDA, CoinType.COINTYPE_MOEDA);
		host.moveHero(game, coin.getPosition().x, coin.getPosition().y);
		assertNotEquals(HeroState.HEROSTATE_GRABBING, hero.getState());
		host.run(0.1f);
		assertTrue(GameManager.INSTANCE.getCurrentPlayCoins() > coins);

		Body door = body(game, UserDataType.USERDATA_DOOR, null);
		host.moveHero(game, door.getPosition().x, door.getPosition().y);
		host.run(3f);
		assertEquals(2, GameManager.INSTANCE.getCurrentLevel());
		assertEquals(SceneType.SCENE_GAME, SceneManager.INSTANCE.getCurrentSceneType());
		assertNotSame(game, SceneManager.INSTANCE.getCurrentScene());
	}
}
