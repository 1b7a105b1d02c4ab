/*
 * Checks the character picker with the kid already owned. Tapping an owned character makes it
 * current. Tapping a locked one asks the store for its SKU, and when the store does not sell it,
 * the character stays locked and the current choice is unchanged. The level then uses the chosen
 * character's animation.
 */
package com.jalnolor.templeadventure.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.jalnolor.templeadventure.GameHost;
import com.jalnolor.templeadventure.TestStore;
import com.jalnolor.templeadventure.system.Character;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CharacterTest {

	@Test
	public void ownedCharactersAreChosenLockedOnesGoToTheStore() {
		// A TestStore whose paid flag is false answers getBuyIntent through its superclass, so no
		// purchase screen comes up.
		TestStore store = new TestStore();
		GameHost host = new GameHost(store);
		// Granting the character before the menu is reached makes its picker entry owned.
		GameManager.INSTANCE.addNewCharacter(Character.CHARACTER_KID);
		host.run(2.2f);
		host.tap(384, 296); // Play
		host.run(0.3f);
		assertEquals(SceneType.SCENE_CHARACTER, SceneManager.INSTANCE.getCurrentSceneType());

		host.tap(240, 240); // Little Jack, owned
		assertEquals(Character.CHARACTER_KID, GameManager.INSTANCE.getCurrentCharacter());

		host.tap(240, 360); // Eve Croft, locked: the store answers unpaid
		// Exactly one SKU was asked for, the locked character's.
		assertEquals("[temple.girl]", store.asked.toString());
		assertFalse(GameManager.INSTANCE.isCharacterAvailable(Character.CHARACTER_GIRL));
		assertEquals(Character.CHARACTER_KID, GameManager.INSTANCE.getCurrentCharacter());

		host.tap(144, 120); // Back
		host.run(0.3f);
		assertEquals(SceneType.SCENE_MAINMENU, SceneManager.INSTANCE.getCurrentSceneType());

		host.play(false);
		// The chosen kid plays with the boy animation region itself, not a copy.
		assertSame(ResourcesManager.INSTANCE.boyAnim_region, ResourcesManager.INSTANCE.heroAnim_region);
	}
}
