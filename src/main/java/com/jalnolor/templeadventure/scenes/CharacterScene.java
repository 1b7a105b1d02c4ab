/*
 * Builds the character selection screen: a dimmed background, the player's coin total with a
 * sparkle, three character buttons, and a menu child scene with back and play buttons. Each
 * character button sits over a matching "clicked" sprite at the same spot. Hiding the plain button
 * reveals the highlighted one, so the hidden button marks the selected character. Touching a
 * character that is not yet available needs a connection; it calls the activity's restore and, if
 * the character is still locked, starts an in-app purchase through IabHelper. disposeScene
 * unregisters the three button touch areas before detaching and disposing the scene.
 */
package com.jalnolor.templeadventure.scenes;

import android.widget.Toast;

import com.jalnolor.templeadventure.system.Character;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;
import com.jalnolor.templeadventure.util.IabHelper;
import com.jalnolor.templeadventure.util.Utils;

import java.text.NumberFormat;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class CharacterScene extends BaseScene implements MenuScene.IOnMenuItemClickListener
{
	//---------------------------------------------
    // VARIABLES
    //---------------------------------------------
	private MenuScene characterChildScene;
	/**
	 * Sprites built in createBackground; characterCoinDisplay and playerCoins are children of
	 * characterBackLayerCoin, so their positions are relative to that bar.
	 */
	private Sprite background, frontLayerCharacter, titleCharacter,characterBackLayerCoin, characterCoinDisplay;
	private Text playerCoins, unlockGirl, unlockBoy;
	/**
	 * Fetched from the activity on the first touch of a locked character and reused after that.
	 */
	private IabHelper iabHelper;
	
	/**
	 * Menu item IDs, matched against pMenuItem.getID() in onMenuItemClicked.
	 */
	final int BACK = 0;
	final int PLAY = 1;

	/**
	 * Each btnCharN is the touchable plain button, and btnCharNClicked is the highlighted sprite
	 * drawn beneath it at the same position.
	 */
	private Sprite btnChar1, btnChar1Clicked, btnChar2, btnChar2Clicked, btnChar3, btnChar3Clicked;
	private IMenuItem btnBackCharacter, btnPlayCharacter;
	private Rectangle blackLayer;

	/**
	 * Pairs of name labels per character: the even index is the black label on the plain button,
	 * and the next index is the yellow label on its clicked sprite.
	 */
	private Text[] names;
	
	//---------------------------------------------
    // METHODS
    //---------------------------------------------
	@Override
	public void createScene() 
	{	
		// Registers this scene with SceneManager before any entities are built.
		SceneManager.INSTANCE.setScene(this);
		
		createBackground();
		createButtons();
	}

	@Override
	public void onBackKeyPressed() 
	{
		SceneManager.INSTANCE.loadMainMenuScene(engine);
	}

	@Override
	public SceneType getSceneType() 
	{
		return SceneType.SCENE_CHARACTER;
	}
	
	@Override
	public void disposeScene() 
	{
		unregisterTouchArea(btnChar1);
		unregisterTouchArea(btnChar2);
		unregisterTouchArea(btnChar3);
		// The touch areas are unregistered first, so no touch reaches the buttons while the scene
		// is being torn down.
		detachChildren();
		this.reset();
		this.detachSelf();
		this.dispose();
	}
	
	private void createBackground()
	{
		background = new Sprite(CAMERA_W * 0.5f, CAMERA_H * 0.5f, resourcesManager.commonBackground_region, vbom);
		// Half-transparent black rectangle covering the whole camera area. The character buttons
		// become its children, so their camera-based coordinates line up with the screen.
		blackLayer = new Rectangle(CAMERA_W * 0.5f, CAMERA_H * 0.5f, CAMERA_W, CAMERA_H, vbom);
		blackLayer.setColor(0, 0, 0);
		blackLayer.setAlpha(0.5f);
		frontLayerCharacter = new Sprite(CAMERA_W * 0.5f, CAMERA_H * 0.5f, resourcesManager.frontLayerCharacter_region, vbom);
		titleCharacter = new Sprite(CAMERA_W * 0.5f, CAMERA_H * 0.92f, resourcesManager.titleCharacter_region, vbom);
		characterBackLayerCoin = new Sprite(CAMERA_W * 0.5f, CAMERA_H * 0.82f, resourcesManager.characterBackLayerCoin_region, vbom);
		// Placed at 20% of the coin bar's width, on its left side, with the coin count on the
		// right.
		characterCoinDisplay = new Sprite(characterBackLayerCoin.getWidth() * 0.2f, characterBackLayerCoin.getHeight() * 0.5f, resourcesManager.characterCoinDisplay_region, vbom);
		characterCoinDisplay.attachChild(newShine());
		characterBackLayerCoin.attachChild(characterCoinDisplay);
		playerCoins = new Text(0, 0, resourcesManager.yellowFont24, 
				NumberFormat.getInstance().format(GameManager.INSTANCE.getTotalCoins()), vbom);
		playerCoins.setPosition(characterBackLayerCoin.getWidth() * 0.95f, characterBackLayerCoin.getHeight() * 0.5f);
		// Anchoring at the right edge pins the number's end at 95% of the bar's width, so longer
		// totals grow to the left.
		playerCoins.setAnchorCenterX(1.0f);
		characterBackLayerCoin.attachChild(playerCoins);
		
		attachChild(background);
		attachChild(blackLayer);
		attachChild(frontLayerCharacter);
		attachChild(titleCharacter);
		attachChild(characterBackLayerCoin);
	}
	
	// Sparkle that pops up at random spots over its parent
	private Sprite newShine()
	{
		final Sprite shine = new Sprite(0, 0, resourcesManager.shineChar, vbom);
		// Gives a random cycle length of 0.5, 0.6 or 0.7 seconds, so several sparkles do not pulse
		// in step.
		final float time = Utils.getPRNG().nextInt(3) * 0.1f + 0.5f;
		IEntityModifier.IEntityModifierListener move = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Moves the shine to a random point inside its parent's width and height. This
				// relies on the shine already being attached, which createBackground does before
				// the scene updates.
				shine.setPosition(
						shine.getParent().getWidth() * Utils.getPRNG().nextFloat(), 
						shine.getParent().getHeight() * Utils.getPRNG().nextFloat());
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {}
		};
		// Fade in and out takes 2*time, the same as the scale loop below, so the sparkle grows
		// while it brightens and shrinks while it fades.
		LoopEntityModifier fade = new LoopEntityModifier(new SequenceEntityModifier(
				move, new FadeInModifier(time), new FadeOutModifier(time)));
		LoopEntityModifier scale = new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(time, 0.0f, 1.5f), new ScaleModifier(time, 1.5f, 0.0f)));
		shine.registerEntityModifier(scale);
		shine.registerEntityModifier(fade);
		return shine;
	}

	private void createButtons()
	{
		characterChildScene = new MenuScene(camera);
		// Background is disabled so the menu's two buttons overlay this scene without hiding it.
		characterChildScene.setBackgroundEnabled(false);
		
		// The decorator draws the item at scale 0.8 while it is pressed and at 1 otherwise.
		btnBackCharacter = new ScaleMenuItemDecorator(new SpriteMenuItem(BACK, 
				resourcesManager.btnBackCharacter_region, vbom), 0.8f, 1);
		btnPlayCharacter = new ScaleMenuItemDecorator(new SpriteMenuItem(PLAY, 
				resourcesManager.btnPlayCharacter_region, vbom), 0.8f, 1);
		
		btnBackCharacter.setPosition(CAMERA_W * 0.3f, CAMERA_H * 0.15f);
		btnPlayCharacter.setPosition(CAMERA_W * 0.7f, btnBackCharacter.getY());
		
		characterChildScene.addMenuItem(btnBackCharacter);
		characterChildScene.addMenuItem(btnPlayCharacter);
		
		setChildScene(characterChildScene);
		
		characterChildScene.setOnMenuItemClickListener(this);
		
		names = new Text[6];
		
		Character character = GameManager.INSTANCE.getCurrentCharacter();

		//btnChar1!!!
		btnChar1 = new Sprite(CAMERA_W * 0.5f, CAMERA_H * 0.6f, resourcesManager.btnChar1_region, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Acts only when the finger lifts, and returns true so the touch is consumed.
				if (pSceneTouchEvent.isActionUp())
				{
					if (!GameManager.INSTANCE.isMute())
					{
	                	resourcesManager.sfxClick.play();
	                }GameManager.INSTANCE.changeCurrentCharacter(Character.CHARACTER_NORMAL);
	                btnChar1.setVisible(false);
					btnChar2.setVisible(true);
					btnChar3.setVisible(true);
					return true;
				}
				return false;
			}
		};
		registerTouchArea(btnChar1);
		btnChar1Clicked = new Sprite(btnChar1.getX(), btnChar1.getY(), resourcesManager.btnChar1Clicked_region, vbom);
		// The clicked sprite is attached before the button, so the button is drawn on top and
		// covers it until it is hidden.
		blackLayer.attachChild(btnChar1Clicked);
		blackLayer.attachChild(btnChar1);
		
		names[0] = new Text(CAMERA_W * 0.42f, btnChar1.getHeight() * 0.8f, 
				resourcesManager.blackFont24, "Colorado Jack", vbom);
		btnChar1.attachChild(names[0]);
		names[1] = new Text(CAMERA_W * 0.42f, btnChar1.getHeight() * 0.8f, 
				resourcesManager.yellowFont24, "Colorado Jack", vbom);
		btnChar1Clicked.attachChild(names[1]);
		
		// Hides the plain button when Colorado Jack is already the current character, which shows
		// its highlighted sprite.
		if (character == Character.CHARACTER_NORMAL)
		{
			btnChar1.setVisible(false);
		}
		
		//btnChar2!!!
		btnChar2 = new Sprite(CAMERA_W * 0.5f, CAMERA_H * 0.45f, resourcesManager.btnChar2_region, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					if (!GameManager.INSTANCE.isMute())
					{
	                	resourcesManager.sfxClick.play();
	                }
					// Shows Eve Croft as selected only if she is already available; otherwise this
					// starts the unlock path below.
					if (GameManager.INSTANCE.isCharacterAvailable(
							Character.CHARACTER_GIRL))
					{
						GameManager.INSTANCE.changeCurrentCharacter(Character.CHARACTER_GIRL);
						btnChar1.setVisible(true);
						btnChar2.setVisible(false);
						btnChar3.setVisible(true);
					}
					else
					{
						if (!activity.isOnline())
						{
							Utils.showToast(activity, 
									"You need Internet access to use this feature!", Toast.LENGTH_SHORT);
							// Returns false when offline, so the touch is not consumed and no
							// purchase is attempted.
							return false;
						}
						if (iabHelper == null)
						{
							iabHelper = ResourcesManager.INSTANCE.activity.mHelper;
						}
						if (activity.isOnline())
						{
							// Starts a purchase only when callRestore returns true and the
							// character is still locked after the restore.
							if (activity.callRestore())
							{
								if (!GameManager.INSTANCE.isCharacterAvailable(
										Character.CHARACTER_GIRL))
								{
									// Clears IabHelper's in-progress flag so that a new purchase
									// flow can start.
									iabHelper.flagEndAsync();
									iabHelper.launchPurchaseFlow(activity, "temple.girl", 1056, iabHelper.mPurchaseListener);
								}
							}
						}
					}
					return true;
				}
				return false;
			}
		};
		registerTouchArea(btnChar2);
		btnChar2Clicked = new Sprite(btnChar2.getX(), btnChar2.getY(), resourcesManager.btnChar2Clicked_region, vbom);
		blackLayer.attachChild(btnChar2Clicked);
		blackLayer.attachChild(btnChar2);
		
		names[2] = new Text(CAMERA_W * 0.35f, btnChar2.getHeight() * 0.8f, 
				resourcesManager.blackFont24, "Eve Croft", vbom);
		btnChar2.attachChild(names[2]);
		names[3] = new Text(CAMERA_W * 0.35f, btnChar2.getHeight() * 0.8f, 
				resourcesManager.yellowFont24, "Eve Croft", vbom);
		btnChar2Clicked.attachChild(names[3]);
		
		// The pulsing "Unlock" label is added only while Eve Croft is locked.
		if (!GameManager.INSTANCE.isCharacterAvailable(Character.CHARACTER_GIRL))
		{
			unlockGirl = new Text(CAMERA_W * 0.55f, btnChar2.getHeight() * 0.5f, 
					resourcesManager.blackFont24, "Unlock", vbom);
			// Pulses the label between 0.67 and 1.0 scale, one second each way.
			unlockGirl.registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(
							new ScaleModifier(1.0f, 0.67f, 1.0f), 
							new ScaleModifier(1.0f, 1.0f, 0.67f))));
			btnChar2.attachChild(unlockGirl);
			if (character == Character.CHARACTER_GIRL)
			{
				btnChar2.setVisible(false);
			}
		}
		
		//btnChar3!!!
		btnChar3 = new Sprite(CAMERA_W * 0.5f, CAMERA_H * 0.3f, resourcesManager.btnChar3_region, vbom)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					if (!GameManager.INSTANCE.isMute())
					{
	                	resourcesManager.sfxClick.play();
	                }
					// Follows the same flow as btnChar2, for Little Jack and the "temple.boy"
					// product.
					if (GameManager.INSTANCE.isCharacterAvailable(
							Character.CHARACTER_KID))
					{
						GameManager.INSTANCE.changeCurrentCharacter(Character.CHARACTER_KID);
						btnChar1.setVisible(true);
						btnChar2.setVisible(true);
						btnChar3.setVisible(false);
					}
					else
					{
						if (!activity.isOnline())
						{
							Utils.showToast(activity, 
									"You need Internet access to use this feature!", Toast.LENGTH_SHORT);
							return false;
						}
						if (iabHelper == null)
						{
							iabHelper = ResourcesManager.INSTANCE.activity.mHelper;
						}
						if (activity.isOnline())
						{
							if (activity.callRestore())
							{
								if (!GameManager.INSTANCE.isCharacterAvailable(
										Character.CHARACTER_KID))
								{
									iabHelper.flagEndAsync();
									iabHelper.launchPurchaseFlow(activity, "temple.boy", 1056, iabHelper.mPurchaseListener);
								}
							}
						}
					}
					return true;
				}
				return false;
			}
		};
		registerTouchArea(btnChar3);
		btnChar3Clicked = new Sprite(btnChar3.getX(), btnChar3.getY(), resourcesManager.btnChar3Clicked_region, vbom);
		blackLayer.attachChild(btnChar3Clicked);
		blackLayer.attachChild(btnChar3);
		
		names[4] = new Text(CAMERA_W * 0.37f, btnChar2.getHeight() * 0.8f, 
				resourcesManager.blackFont24, "Little Jack", vbom);
		btnChar3.attachChild(names[4]);
		names[5] = new Text(CAMERA_W * 0.37f, btnChar2.getHeight() * 0.8f, 
				resourcesManager.yellowFont24, "Little Jack", vbom);
		btnChar3Clicked.attachChild(names[5]);

		// The pulsing "Unlock" label is added only while Little Jack is locked.
		if (!GameManager.INSTANCE.isCharacterAvailable(Character.CHARACTER_KID))
		{
			unlockBoy = new Text(CAMERA_W * 0.55f, btnChar3.getHeight() * 0.5f, 
					resourcesManager.blackFont24, "Unlock", vbom);
			unlockBoy.registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(
							new ScaleModifier(1.0f, 0.67f, 1.0f), 
							new ScaleModifier(1.0f, 1.0f, 0.67f))));
			btnChar3.attachChild(unlockBoy);
			if (character == Character.CHARACTER_KID)
			{
				btnChar3.setVisible(false);
			}
		}
		
		// Hides the plain button of whichever character is current, so its highlighted sprite is
		// shown when the screen opens. If the value matches none of these cases, every plain
		// button stays visible.
		switch(GameManager.INSTANCE.getCurrentCharacter())
		{
		case CHARACTER_NORMAL:
			btnChar1.setVisible(false);
			break;
		case CHARACTER_GIRL:
			btnChar2.setVisible(false);
			break;
		case CHARACTER_KID:
			btnChar3.setVisible(false);
			break;
		}
	}
	
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		// The click sound plays for both menu items unless sound is muted.
		if (!GameManager.INSTANCE.isMute())
		{
        	resourcesManager.sfxClick.play();
        }
		
		switch(pMenuItem.getID()) 
		{
		case BACK:
			SceneManager.INSTANCE.loadMainMenuScene(engine);
	        break;
		case PLAY:
			// Pausing and rewinding the menu music to 0 means it starts from the beginning the
			// next time it plays.
			if (resourcesManager.bgmMenu.isPlaying())
            {
				resourcesManager.bgmMenu.pause();
				resourcesManager.bgmMenu.seekTo(0);
            }
			SceneManager.INSTANCE.loadGameScene(engine);
	        break;
		}
		
		// Returns false for both items after the scene switch has been requested.
		return false;
	}
}
