/*
 * Checks what each level builds. With every power-up type upgraded, level 1 is played through the
 * menus, and levels 2, 3 and 12 are loaded directly; each level's yarns, hazards, coins and floor
 * speed are compared with a rule. Then one arrow's respawn is checked, and the scene is reloaded
 * 30 times to check that power-up kinds never repeat within a level.
 */
package com.jalnolor.templeadventure.objects;

import static com.jalnolor.templeadventure.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.objects.hazard.Arrow;
import com.jalnolor.templeadventure.objects.hazard.Spike;
import com.jalnolor.templeadventure.objects.hazard.SpikedFloor;
import com.jalnolor.templeadventure.objects.powerups.PowerUp;
import com.jalnolor.templeadventure.objects.yarn.LevelManager;
import com.jalnolor.templeadventure.scenes.GameScene;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.game.PowerUpData;
import com.jalnolor.templeadventure.system.game.PowerUpType;
import com.jalnolor.templeadventure.util.Utils;

import java.util.HashSet;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

	/**
	 * Counts only the scene's direct children of the given class; entities nested under other
	 * children are not seen.
	 */
	private static int count(GameScene game, Class<?> kind) {
		int n = 0;
		for (int i = 0; i < game.getChildCount(); i++)
			if (kind.isInstance(game.getChildByIndex(i)))
				n++;
		return n;
	}

	/**
	 * Two sprites are clear when their positions lie more than 0.6 times their summed widths
	 * apart; for two 40-wide sprites that is more than 48.
	 */
	private static boolean clear(Sprite a, Sprite b) {
		return Utils.dist(a.getX(), a.getY(), b.getX(), b.getY()) > 0.6f * (a.getWidth() + b.getWidth());
	}

	/** Yarns, hazards, coins and the floor's speed, as each level makes them. */
	private static void checkLevel(GameScene game, int level) {
		LevelManager levelManager = field(game, "levelManager");
		assertEquals(level == 1 ? 5 : 15, levelManager.getYarnCount());
		// Math.min turns the spike count into a presence flag: none on levels 1 and 2, at least
		// one from level 3.
		assertEquals(level <= 2 ? 0 : 1, Math.min(1, count(game, Spike.class)));
		if (level == 1)
			assertEquals(0, count(game, Arrow.class));
		assertTrue(levelManager.getPowerUps().size() <= (level == 1 ? 1 : 2));

		Coin[] coins = ((CoinManager) field(game, "coinManager")).getCoins();
		assertEquals(level == 1 ? 10 : 30, coins.length);
		for (int i = 0; i < coins.length; i++) {
			for (int y = 0; y < levelManager.getYarnCount(); y++)
				assertTrue(clear(coins[i].getSprite(), levelManager.getYarn(y).getSprite()));
			for (PowerUp powerUp : levelManager.getPowerUps())
				assertTrue(clear(coins[i].getSprite(), powerUp.getSprite()));
			// Comparing only with earlier coins checks each pair once.
			for (int j = 0; j < i; j++)
				assertTrue(clear(coins[i].getSprite(), coins[j].getSprite()));
		}

		SpikedFloor floor = field(game, "spikedFloor");
		// Speed grows by a factor of 1.2 per level, capped at level 9. Level 2 gives 1.1 × 1.44 =
		// 1.584, and level 12 gives the same as level 9, 1.1 × 1.2^9 ≈ 5.676.
		assertEquals(1.1f * (float) Math.pow(1.2, Math.min(level, 9)), floor.getVelocity(), 0.0001f);
	}

	@Test
	public void levelsGrowHarderAndArrowsComeBackAtTheirHeight() {
		GameHost host = new GameHost();
		// Upgrading every type up front makes all power-up kinds eligible for the levels that
		// follow.
		for (PowerUpType type : PowerUpType.values())
			GameManager.INSTANCE.upgradePowerUp(type);
		GameScene game = host.play(false);
		checkLevel(game, 1);

		// Level 12 lies past the cap of 9, so it exercises the Math.min in the speed check.
		for (int level : new int[] {2, 3, 12}) {
			GameManager.INSTANCE.setLevel(level);
			// Loading the game scene directly skips the menus; the scene replaces the current one
			// after the short run.
			SceneManager.INSTANCE.loadGameScene(host.activity.getEngine());
			host.run(0.3f);
			game = (GameScene) SceneManager.INSTANCE.getCurrentScene();
			checkLevel(game, level);
		}

		// an arrow that flew off comes back at the same height, from the same side, until the level ends
		Arrow arrow = null;
		// Keeps the last Arrow among the scene's children.
		for (int i = 0; i < game.getChildCount(); i++)
			if (game.getChildByIndex(i) instanceof Arrow)
				arrow = (Arrow) game.getChildByIndex(i);
		assertNotNull(arrow);
		PhysicsWorld world = field(game, "physicsWorld");
		float height = arrow.getSprite().getY();
		boolean flipped = arrow.getSprite().isFlippedHorizontal();
		arrow.newArrow(world);
		assertEquals(height, arrow.getSprite().getY(), 0.001f);
		assertEquals(flipped, arrow.getSprite().isFlippedHorizontal());
		// After noMoreArrows, newArrow leaves the arrow with no sprite.
		arrow.noMoreArrows();
		arrow.newArrow(world);
		assertNull(arrow.getSprite());

		// with every power-up bought, no level holds two power-ups of one kind
		for (int i = 0; i < 30; i++) {
			// Each pass reloads the game scene and checks its power-ups afresh; HashSet.add
			// returns false on a repeated kind.
			SceneManager.INSTANCE.loadGameScene(host.activity.getEngine());
			host.run(0.2f);
			HashSet<PowerUpType> kinds = new HashSet<PowerUpType>();
			for (PowerUp powerUp : ((LevelManager) field(SceneManager.INSTANCE.getCurrentScene(), "levelManager")).getPowerUps())
				assertTrue(kinds.add(((PowerUpData) powerUp.getUserData()).getSubType()));
		}
	}
}
