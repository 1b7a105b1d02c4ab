package com.jalnolor.templeadventure.scenes;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.objects.Coin;
import com.jalnolor.templeadventure.objects.CoinManager;
import com.jalnolor.templeadventure.objects.hazard.SpikedFloor;
import com.jalnolor.templeadventure.objects.powerups.FloorDelay;
import com.jalnolor.templeadventure.objects.powerups.Magnet;
import com.jalnolor.templeadventure.objects.powerups.PowerUp;
import com.jalnolor.templeadventure.objects.powerups.SlowFall;
import com.jalnolor.templeadventure.objects.powerups.SuperJump;
import com.jalnolor.templeadventure.objects.yarn.LevelManager;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.PowerUpType;

import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerUpsTest {
	private GameHost host;
	private GameScene game;
	private Body heroBody;

	/** A power-up laid where the hero is, so that he touches it. */
	private void touch(PowerUp powerUp) {
		powerUp.createBody(heroBody.getPosition().x * 32, heroBody.getPosition().y * 32, (PhysicsWorld) field(game, "physicsWorld"), ResourcesManager.INSTANCE);
		game.attachChild(powerUp);
		host.run(0.1f);
	}

	@Test
	public void eachPowerUpWorksForItsTime() {
		host = new GameHost();
		for (PowerUpType type : PowerUpType.values())
			GameManager.INSTANCE.upgradePowerUp(type); // level 1: four seconds each
		game = host.play(false);
		heroBody = field(game, "heroBody");
		SpikedFloor floor = field(game, "spikedFloor");
		host.tap(240, 600);
		host.run(0.5f); // on the first yarn

		// Super Jump: the next jump is faster
		touch(new SuperJump(ResourcesManager.INSTANCE));
		host.tap(240, 600);
		assertTrue(heroBody.getLinearVelocity().len() > 15f);

		// Floor Delay: the floor stops rising
		touch(new FloorDelay(ResourcesManager.INSTANCE));
		assertEquals(0f, floor.getBody().getLinearVelocity().y, 0f);

		// Magnet: a coin near the hero comes to him
		touch(new Magnet(ResourcesManager.INSTANCE));
		Coin coin = null;
		for (Coin c : ((CoinManager) field(game, "coinManager")).getCoins())
			if (c.getBody() != null && (coin == null || c.getBody().getPosition().y < coin.getBody().getPosition().y))
				coin = c; // the lowest, far from the door
		int coins = GameManager.INSTANCE.getCurrentPlayCoins();
		host.moveHero(game, coin.getBody().getPosition().x + (coin.getBody().getPosition().x > 7.5f ? -2f : 2f), coin.getBody().getPosition().y);
		host.run(0.5f);
		assertTrue(coin.shouldFollowHero());
		assertTrue(GameManager.INSTANCE.getCurrentPlayCoins() > coins);

		// the floor rises again once Floor Delay is over
		host.run(3.5f);
		assertEquals(floor.getVelocity(), floor.getBody().getLinearVelocity().y, 0.001f);

		// Slow Fall: a fall from above the shaft stays slow
		touch(new SlowFall(ResourcesManager.INSTANCE));
		float top = ((LevelManager) field(game, "levelManager")).getWallHeight() / 32;
		host.moveHero(game, 7.5f, top + 8);
		host.run(1f);
		assertTrue(heroBody.getLinearVelocity().y < 0 && heroBody.getLinearVelocity().y > -3.1f);
		PlayTest.assertConnectorsLive(game);
	}
}
