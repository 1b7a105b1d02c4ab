/*
 * Builds and runs the in-game overlay attached to the camera. Its parts are a top row with
 * distance to the door, the coin count and the pause button; a bottom row with distance to the
 * spiked floor; a pause menu that lists missions; a save-me countdown; and a shop that sells extra
 * lives. The constructor builds every layer once. After that, panels are shown and hidden by
 * moving them on or off camera and by registering and unregistering their touch areas. Public
 * methods such as refreshHUD, ready, startGame, showSaveMe and the tutorial and ending animations
 * are its entry points. It calls back into the GameScene to pause, save the hero, retry, end the
 * game and start play, and it reads coins, save-me stock, mute and level from GameManager and
 * missions from MissionManager.
 */
package com.jalnolor.templeadventure.scenes;

import com.badlogic.gdx.math.Vector2;
import com.jalnolor.templeadventure.system.DLog;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.MissionManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.game.Mission;

import java.text.NumberFormat;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationAtModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class GameHud extends HUD{

	private Entity topLayer, topLeftLayer, bottomLayer, saveMeLayer, shopLayer;
	private Sprite doorIcon, coinIcon, spikedFloorIcon, btnPause, saveMeIcon, coinBackground,bigCoin, shopBack;
	private Text labelCoins, labelRemainingHeight, labelDeathHeight,
	             labelTapToJump, labelReady, labelSaveMe1, labelSaveMe2, labelSaveMeCountDown, labelNoThanks, labelPlayerCoins;
	private TimerHandler tapToJumpHandler;
	private Rectangle saveMeBackground, frentePreta, saveMeTouchArea, btnPauseLayer;
	private IEntityModifier countDownModifier;

	private ResourcesManager resourcesManager; 
	private VertexBufferObjectManager vbom; 
	private Camera camera;

	/**
	 * Each flag is true while a MoveYModifier is sliding its layer, so refreshHUD does not stack a
	 * second slide on top of one still running. The modifier's finish listener clears the flag.
	 */
	private boolean animatingTopLayer = false, animatingBottomLayer = false;
	private Sound sfxSaveMe, sfxHeartBeat;

	private Rectangle pauseBackground;
	private Sprite btnPlay,btnMenu_pause,btnRetry_pause,titlePause,backLayerFinal;
	
	/**
	 * These arrays are indexed in parallel with the array MissionManager returned at construction.
	 * Entries stay null for missions that were inactive then, and the readers below touch only
	 * entries whose mission reports isActive.
	 */
	private Mission currentMission[];
	private boolean showMission[];
	
	private Sprite icon[], coin[], phone, shopTitle, shopBackground;
	private Text objective[],reward[];
	
	/**
	 * Set to false by showSaveMe. Set to true by the save-me touch handler once it uses a save-me
	 * or opens the shop. The countdown listener checks it before every tick.
	 */
	private boolean clickedOnSaveMe;
	/**
	 * Remaining countdown ticks. It starts at 3, and the game ends when a tick finishes with it
	 * already at 0.
	 */
	private int gameOverCount;

	/**
	 * MENU_ITEM_NOTHANKS equals N_ITEMS. The icon, coin, title, description and price arrays
	 * therefore hold only the three purchasable items, while btnShop holds four buttons, the last
	 * being "NO THANKS".
	 */
	private final int N_ITEMS = 3, MENU_ITEM_CHALICE = 0, MENU_ITEM_JAR = 1, MENU_ITEM_FOUNTAIN = 2, MENU_ITEM_NOTHANKS = 3;

	private int CAMERA_W, CAMERA_H;

	private GameScene game;
	
	public GameHud(Camera pCamera, ResourcesManager pResources, VertexBufferObjectManager pVbom,
			GameScene game)
	{
		resourcesManager = pResources;
		vbom = pVbom;
		camera = pCamera;
		setGame(game);
		this.CAMERA_W = pResources.activity.getCameraWidth();
		this.CAMERA_H = pResources.activity.getCameraHeight();
		// Registers this HUD with the camera so it draws over the scene in camera space. Later
		// children draw above earlier ones, so the shop, attached last, covers the save-me layer,
		// which covers the pause overlay.
		pCamera.setHUD(this);
		sfxHeartBeat = resourcesManager.sfxHeartBeat;
		createTopLayer();
		createBottomLayer();
		createMiddleLabel();
		createPause();
		// createSaveMe must come after createTopLayer, because its closing hideSaveMe call moves
		// btnPause.
		createSaveMe();
		createShop();
	}

	private void createTopLayer()
	{
		topLayer = new Entity();
		topLeftLayer = new Entity();
		// The text is built with a longer placeholder so its width can set the position. The
		// explicit capacity of 20 characters lets later texts such as "1234 ft to " fit. The text
		// is then reset to the start value.
		labelRemainingHeight = new Text(0,0, resourcesManager.hudFont, "0000 ft to ", 20, vbom);
		// With anchor x at 1, the x position marks the label's right edge. The door icon placed
		// next can then start at a fixed point after it.
		labelRemainingHeight.setAnchorCenterX(1);
		labelRemainingHeight.setPosition(0.85f * labelRemainingHeight.getWidth(), 0.2f * labelRemainingHeight.getHeight());
		labelRemainingHeight.setText("0 ft to ");
		doorIcon = new Sprite(0, 0, resourcesManager.doorIcon_region, vbom);
		// The icon centre sits 1.1 icon widths to the right of the label's right edge.
		doorIcon.setPosition(labelRemainingHeight.getX()+1.1f*doorIcon.getWidth(),labelRemainingHeight.getY());

		coinIcon = new Sprite(0,0,resourcesManager.coinIcon_region, vbom);
		// The coin icon is centred 1.5 icon widths right of screen centre. The coin count is then
		// left-anchored 0.7 icon widths beyond that.
		coinIcon.setPosition(CAMERA_W*0.5f + 1.5f*coinIcon.getWidth(),labelRemainingHeight.getY());
		labelCoins = new Text(0,0, resourcesManager.hudFont, "0000", vbom);
		labelCoins.setAnchorCenterX(0);
		labelCoins.setText("0");
		labelCoins.setPosition(coinIcon.getX() + 0.7f*coinIcon.getWidth(),labelRemainingHeight.getY());
		
		btnPause = new Sprite(0, 0, resourcesManager.btnPause_region, vbom);
		
		// A transparent rectangle the size of the pause sprite is the actual touch target. The
		// sprite itself is never registered. hidePauseButton moves only the sprite, so this
		// rectangle stays where startGame registered it.
		btnPauseLayer = new Rectangle(0,0,this.btnPause.getWidth(),this.btnPause.getHeight(),vbom)
		{				
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				// Any event other than down, including move, restores the scale. Only an up event
				// while the game is not already paused opens the menu.
				if(pSceneTouchEvent.isActionDown())
				{
					
						btnPause.setScale(0.8f);
				}
				else 
				{
					btnPause.setScale(1.0f);
					if(pSceneTouchEvent.isActionUp() && !game.isPaused())
					{
						if (!GameManager.INSTANCE.isMute()) {
							resourcesManager.gameBGM.pause();
							resourcesManager.sfxFloor.pause();
						}
						game.pauseGame();
						pauseBackground.setVisible(true);
						registerTouchArea(btnMenu_pause);
						registerTouchArea(btnRetry_pause);
						registerTouchArea(btnPlay);
						// Unregistering itself stops a second press from pausing again. The play
						// button re-registers it on resume.
						unregisterTouchArea(btnPauseLayer);
						// Mission texts and completed-mission animations are refreshed only here,
						// when the pause menu opens, because that is the one place they are
						// visible.
						updateObjectiveTogo();
						checkMissionCompleted();
					}
				}
				return true;
			}
				
			
		}; 
		
		btnPauseLayer.setColor(0, 0, 0, 0);
		
		btnPauseLayer.setVisible(true);
		btnPause.setVisible(true);
		// y 0 is relative to topLayer. With a button height h and screen height H, topLayer sits
		// at H - 0.505h, so for h=100 and H=800 the button centre is at 749.5 and its top edge at
		// 799.5, just inside the screen.
		btnPause.setPosition(CAMERA_W-btnPause.getWidth()*0.5f, 0);
		btnPauseLayer.setPosition(CAMERA_W-btnPause.getWidth()*0.5f, 0);
		
		// topLeftLayer starts one pause-button height above the row. refreshHUD slides it down to
		// 0 while the door is still ahead and back up when it is not.
		topLeftLayer.setPosition(0, 1.0f * btnPause.getHeight());
		topLeftLayer.attachChild(labelRemainingHeight);
		topLeftLayer.attachChild(doorIcon);
		topLayer.setPosition(0, CAMERA_H-0.505f*btnPause.getHeight());
		
		topLayer.attachChild(topLeftLayer);
		topLayer.attachChild(coinIcon);
		topLayer.attachChild(labelCoins);
		topLayer.attachChild(btnPause);
		topLayer.attachChild(btnPauseLayer);
		// Stays hidden until startGame, which also enables the pause touch area.
		topLayer.setVisible(false);
		attachChild(topLayer);
		
	}
	
	private void createBottomLayer()
	{
		bottomLayer = new Entity();
		labelDeathHeight = new Text(0,0,resourcesManager.hudFont, "0000 ft", 15 ,vbom);
		labelDeathHeight.setPosition(0.5f*CAMERA_W, 0.6f*labelDeathHeight.getHeight());
		spikedFloorIcon = new Sprite(0,0,resourcesManager.spikedFloorIcon_region,vbom);
		spikedFloorIcon.setPosition(labelDeathHeight.getX(),-0.6f*spikedFloorIcon.getHeight());
		
		
		// Starting offset: the label centre ends up at -0.5 label heights, below the bottom edge.
		// refreshHUD slides the layer up to 3 label heights or back to this same offset.
		bottomLayer.setPosition(0,-1.1f*labelDeathHeight.getHeight());
		
		bottomLayer.attachChild(labelDeathHeight);
		bottomLayer.attachChild(spikedFloorIcon);
		
		
		attachChild(bottomLayer);
	}
	
	private void createMiddleLabel()
	{
		phone = new Sprite(0,0,resourcesManager.phone_region,vbom);
		phone.setPosition(CAMERA_W*0.5f, 0.333333f*CAMERA_H);
		// Anchored at its bottom centre, which is also the pivot showtutorial2 rocks it around.
		phone.setAnchorCenter(0.5f, 0);
		phone.setVisible(false);
		attachChild(phone);
		
		// The longer "Tilt to Control" string sets the text's character capacity, so showtutorial2
		// can switch to it later after this shorter start text.
		labelTapToJump = new Text(0,0, resourcesManager.hudFont, "Tilt to Control", vbom);
		labelTapToJump.setText("Tap to Jump");
		labelTapToJump.setPosition(CAMERA_W * 0.5f, CAMERA_H * 0.5f);
		labelTapToJump.setAlpha(0);
		labelTapToJump.setVisible(false);
		attachChild(labelTapToJump);
	}
	
	private void createPause()
	{
		// Covers the whole camera. Its children are placed at fractions of its own size, in its
		// local coordinates.
		pauseBackground = new Rectangle(camera.getCenterX(),camera.getCenterY(),CAMERA_W,CAMERA_H,vbom);
		pauseBackground.setColor(0);
		pauseBackground.setAlpha(0.5f);
		pauseBackground.setVisible(false);
		attachChild(pauseBackground);
		
		// The three pause-menu buttons are registered only while the menu is open (by the pause
		// handler) and unregistered by play and retry.
		btnPlay = new Sprite(0,0,resourcesManager.btnPlay_pause_region,vbom)
		{
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				if (pSceneTouchEvent.isActionDown()) {
					setScale(0.8f);
				} else {
					this.setScale(1.0f);
					if (pSceneTouchEvent.isActionUp()) 
					{
						unregisterTouchArea(btnMenu_pause);
						unregisterTouchArea(btnRetry_pause);
						unregisterTouchArea(btnPlay);
						registerTouchArea(btnPauseLayer);
						pauseBackground.setVisible(false);
						if (!GameManager.INSTANCE.isMute()) {
							resourcesManager.gameBGM.play();
							resourcesManager.sfxFloor.play();
						}
						game.unpause();
					}
				}
				return true;
			}
		};
		
		btnPlay.setPosition(0.7f*pauseBackground.getWidth(),pauseBackground.getHeight()*0.2f);
		pauseBackground.attachChild(btnPlay);
				
		btnMenu_pause = new Sprite(pauseBackground.getWidth()*0.3f,0.2f*pauseBackground.getHeight(),resourcesManager.btnMenu_pause_region,vbom)
		{
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.isActionDown())
				{
					setScale(0.8f);
				}
				else 
				{
					this.setScale(1.0f);
					if(pSceneTouchEvent.isActionUp())
					{
						// Leaving to the main menu resets progress to level 1 before the menu
						// scene loads.
						GameManager.INSTANCE.setLevel(1);
						GameManager.INSTANCE.updateShowTutorial();
						game.activity.showBannerAds();
						// The track, paused with the game when the sound is on, is rewound so it
						// starts from the beginning next time.
						if (!GameManager.INSTANCE.isMute()) {
							resourcesManager.gameBGM.pause();
							resourcesManager.gameBGM.seekTo(0);
						}
						SceneManager.INSTANCE.loadMainMenuScene(game.engine);
					}
				}
				return true;
			}
		};
		
		pauseBackground.attachChild(btnMenu_pause);
		
		btnRetry_pause = new Sprite(0.5f*pauseBackground.getWidth(),0.2f*pauseBackground.getHeight(),resourcesManager.btnRetry_pause_region,vbom)
		{
			
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				if(pSceneTouchEvent.isActionDown())
				{
					setScale(0.8f);
				}
				else 
				{
					this.setScale(1.0f);
					if(pSceneTouchEvent.isActionUp())
					{

						// Retry removes the menu buttons' touch areas before handing control to
						// game.retry.
						unregisterTouchArea(btnMenu_pause);
						unregisterTouchArea(btnRetry_pause);
						unregisterTouchArea(btnPlay);
						game.retry();
								
					}
				}
				return true;
			}
		};
		
		pauseBackground.attachChild(btnRetry_pause);
		
		titlePause = new Sprite(pauseBackground.getWidth()*0.5f , 0.75f*pauseBackground.getHeight(),resourcesManager.titlePause_region,vbom);
		pauseBackground.attachChild(titlePause);
		
		backLayerFinal = new Sprite(pauseBackground.getWidth()*0.5f , pauseBackground.getHeight()*0.5f, resourcesManager.backLayerFinal_pause_region,vbom);
		pauseBackground.attachChild(backLayerFinal);
		
		/* Missions ------------------------------------*/
		showMissionDisplay();
	}
	
	private void showMissionDisplay()
	{
		// Missions are read once, when the HUD is built. Only their objective text and completion
		// state are refreshed later.
		currentMission = MissionManager.INSTANCE.getMissions();
		
		showMission = new boolean[currentMission.length];
		icon = new Sprite[currentMission.length];
		coin = new Sprite[currentMission.length];
		objective = new Text[currentMission.length];
		reward = new Text[currentMission.length];
		
		for(int i = 0;i < currentMission.length;i++)
		{
			if(currentMission[i].isActive() )
			{
				switch(currentMission[i].getIconID())
				{
				case Mission.SPRITE_CAVEIRA:	
					icon[i] = new Sprite(0,0,resourcesManager.caveiraMissao_region,vbom);
					break;
				case Mission.SPRITE_EXCLAMACAO:	
					icon[i] = new Sprite(0,0,resourcesManager.exclamacaoMissao_region,vbom);
					break;
				case Mission.SPRITE_MOEDA:	
					icon[i] = new Sprite(0,0,resourcesManager.moedaMissao_region,vbom);
					break;
				
				case Mission.SPRITE_CALICE:
					icon[i] = new Sprite(0,0,resourcesManager.caliceMissao_region,vbom);
					break;
				default:
					break;
				}
			
				coin[i] = new Sprite(0,0,resourcesManager.missionCoinDisplay_region,vbom);
				objective[i] = new Text(0,0,resourcesManager.blackFont18,currentMission[i].getObjective(),vbom);
				reward[i] = new Text(0,0,resourcesManager.blackFont18,"+"+currentMission[i].getReward(),vbom);
				
				backLayerFinal.attachChild(icon[i]);
				backLayerFinal.attachChild(objective[i]);
				backLayerFinal.attachChild(reward[i]);
				backLayerFinal.attachChild(coin[i]);
				
				// Rows are placed by array index at 75%, 50% and 25% of the panel height. An index
				// past 2 would keep height 0, the panel's bottom edge.
				float height = 0;
				switch(i)
				{
				case 0: height = 0.75f * backLayerFinal.getHeight(); 
						break;
				case 1: height = 0.5f * backLayerFinal.getHeight();
						break;
				case 2: height = 0.25f * backLayerFinal.getHeight();
						break;
				}
				icon[i].setPosition(0.1f*backLayerFinal.getWidth(), height);
				coin[i].setPosition(0.8f*backLayerFinal.getWidth(), height);
				objective[i].setPosition(0.2f*backLayerFinal.getWidth(), height);
				// Left-anchored, so objectives of any length start at the same x, just right of
				// the icon.
				objective[i].setAnchorCenterX(0.0f);
				reward[i].setPosition(0.9f*backLayerFinal.getWidth(), height);
			}
		
		}
	}
	private void updateObjectiveTogo()
	{
		for(int i = 0; i < currentMission.length; i++)
		{
			// The text is rebuilt only when the mission flags a changed to-go value. The flag is
			// cleared first, so each change is applied once.
			if(currentMission[i].isActive() && currentMission[i].hasTogoUpdated())
			{
				currentMission[i].setTogoUpdate(false);
				objective[i].setText(currentMission[i].getObjective());
			}
		}
	}
	
	private void checkMissionCompleted()
	{
		for(int i = 0; i < currentMission.length;i++)
		{
			if(currentMission[i].isActive() && currentMission[i].isComplete())
			{
				// Each part of a completed row shrinks from full size to nothing over 2 seconds.
				// Marking the mission inactive afterwards keeps it from animating again on the
				// next pause and from text updates.
				icon[i].registerEntityModifier(new ScaleModifier(2,1,0.0f));
				coin[i].registerEntityModifier(new ScaleModifier(2,1,0.0f));
				objective[i].registerEntityModifier(new ScaleModifier(2,1,0.0f));
				reward[i].registerEntityModifier(new ScaleModifier(2,1,0.0f));
				currentMission[i].setActive(false);
				
			}
		}
	}
	
	private void showPauseButton()
	{
		btnPause.setPosition(CAMERA_W-0.5f*btnPause.getWidth(), 0);
	}
	
	private void hidePauseButton()
	{
		// Parks the sprite far outside the camera instead of hiding it; showPauseButton restores
		// its spot.
		btnPause.setPosition(2*CAMERA_W,-3*CAMERA_H);
	}
	
	
	private void createSaveMe()
	{
		sfxSaveMe = resourcesManager.sfxSaveMe;
		saveMeLayer = new Entity();
		// A half-transparent black sheet over the whole screen, behind the save-me icon and
		// labels.
		saveMeBackground = new Rectangle(CAMERA_W*0.5f,CAMERA_H*0.5f,CAMERA_W,CAMERA_H,vbom);
		saveMeBackground.setColor(0.0f, 0.0f, 0.0f, 0.5f);
		saveMeIcon = new Sprite(0,0,resourcesManager.saveMeButton_region,vbom);
		// The "3" start text fixes the capacity at one character, which fits the countdown digits
		// 3 to 0.
		labelSaveMeCountDown = new Text(0,0, resourcesManager.adventureFont40, "3", vbom);
		labelSaveMe1 = new Text(0,0, resourcesManager.hudFont, "Click to", vbom);
		labelSaveMe2 = new Text(0,0, resourcesManager.hudFont, "save yourself", vbom);
		// A transparent full-screen rectangle, so a tap anywhere on the panel counts as a save-me
		// tap.
		saveMeTouchArea = new Rectangle(0, 0, saveMeBackground.getWidth(), saveMeBackground.getHeight(), vbom){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Runs for every touch event on the area, whether down, move or up. The flag is
				// set in the two branches that act, so a touch that can do neither leaves the
				// countdown running.
				// A banked save-me is used first. The shop opens only when none are left and the
				// player holds at least 500 coins, the cheapest price.
				if (GameManager.INSTANCE.getSaveMeQty() >=1) {
					clickedOnSaveMe = true;//Stops any counting down
					//Spend the SaveMe
					GameManager.INSTANCE.spendSaveMe();
					hideSaveMe();
					if (!GameManager.INSTANCE.isMute())
						sfxSaveMe.play();
					// hideSaveMe runs before the hero is saved, which also brings the pause button
					// back.
					game.saveHero();
					// Using a banked save-me reports the chalice to MissionManager with the
					// current level, just as buying one in the shop does.
					MissionManager.INSTANCE.drankChaliceOfYouth(GameManager.INSTANCE.getCurrentLevel());
				} else if (GameManager.INSTANCE.getTotalCoins() >= 500){
					clickedOnSaveMe = true;//Stops any counting down
					displayShop();
				}
				return true;
			}

		};

		saveMeTouchArea.setColor(1, 1, 1, 0);
		// In the y-up layout the elements stack upward from the icon near the bottom: countdown,
		// then "save yourself", then "Click to" on top.
		saveMeIcon.setPosition(CAMERA_W*0.5f, 0.7f*saveMeIcon.getHeight());
		labelSaveMeCountDown.setPosition(CAMERA_W*0.5f, saveMeIcon.getY()+0.3f*saveMeIcon.getHeight()+labelSaveMeCountDown.getHeight());
		labelSaveMe2.setPosition(CAMERA_W*0.5f, labelSaveMeCountDown.getY()+labelSaveMe2.getHeight());
		labelSaveMe1.setPosition(CAMERA_W*0.5f, labelSaveMe2.getY()+labelSaveMe1.getHeight());
		// Copies the background's position. The touch area is a child of saveMeLayer, so it moves
		// away with the layer whenever hideSaveMe parks it.
		saveMeTouchArea.setPosition(saveMeBackground);

		saveMeLayer.attachChild(saveMeBackground);
		saveMeLayer.attachChild(saveMeIcon);
		saveMeLayer.attachChild(labelSaveMeCountDown);
		saveMeLayer.attachChild(labelSaveMe2);
		saveMeLayer.attachChild(labelSaveMe1);
		saveMeLayer.attachChild(saveMeTouchArea);

		registerTouchArea(saveMeTouchArea);

		// The layer starts parked off camera. This call also puts the pause sprite at its normal
		// spot.
		hideSaveMe();
		attachChild(saveMeLayer);
	}

	/**
	 * Hide the save me layer
	 */
	public void hideSaveMe()
	{
		DLog.d("GAmeHUD", "Hide Save Me");
		showPauseButton();
		saveMeLayer.setPosition(2*CAMERA_W,-3*CAMERA_H);
	}

	/**
	 * Show the save me layer and start the count down
	 */
	public void showSaveMe()
	{
		hidePauseButton();
		saveMeLayer.setPosition(0, 0);
		// Must be reset before updateCountDownLabel, which checks it before starting a tick.
		clickedOnSaveMe = false;
		labelSaveMeCountDown.setText("3");
		gameOverCount = 3;
		updateCountDownLabel();
	}

	public void updateCountDownLabel(){

		if (!clickedOnSaveMe){
			// One tick lasts 1.0 second: 0.2 s growing to 1.3x, 0.1 s shrinking back, then a 0.7 s
			// hold. The listener passed first fires when the whole sequence ends.
			countDownModifier = new SequenceEntityModifier(
					new IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier, IEntity pItem) {}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							// Checked again at the end of the tick, because the player may have
							// tapped during it. After a tap the tick ends silently and no new one
							// starts.
							if (!clickedOnSaveMe) {
								if (!GameManager.INSTANCE.isMute()) {
									sfxHeartBeat.play();
								}
								gameOverCount--;
								// From showSaveMe the label shows 3, 2, 1 and 0, one second each.
								// The heartbeat plays at the end of every tick, four times in all.
								// When the tick showing 0 ends the count drops to -1 and gameOver
								// is called, about 4 seconds after the panel appeared.
								if (gameOverCount >=0){
									labelSaveMeCountDown.setText(Integer.toString(gameOverCount));
									updateCountDownLabel();
								} else {
									//Game Over
									game.gameOver();
								}
							}

						}
					},
					new ScaleModifier(0.2f,1,1.3f),
					new ScaleModifier(0.1f, 1.3f, 1),
					new DelayModifier(0.7f)
					);
			labelSaveMeCountDown.registerEntityModifier(countDownModifier);
		}	
	}
	
	private void createShop() {

		shopLayer = new Entity();
		shopBack = new Sprite(0.0f, 0.0f, resourcesManager.saveMeShopLayer_region, vbom);
		shopBackground = new Sprite(0.0f, 0.0f, resourcesManager.saveMeBack_region, vbom);
		shopTitle = new Sprite(0.0f, 0.0f, resourcesManager.saveMeTitle_region, vbom);
		
		//Moedas
		coinBackground = new Sprite(0.0f, 0.0f, resourcesManager.coinDisplayBack_region, vbom);
		bigCoin = new Sprite(0.0f, 0.0f, resourcesManager.moeda_region, vbom);
		// Formatted with the default locale's grouping, so 1500 may read "1,500". This text is
		// refreshed only after a purchase.
		labelPlayerCoins = new Text(0.0f, 0.0f, resourcesManager.hudFont, (NumberFormat.getInstance().format(GameManager.INSTANCE.getTotalCoins())), vbom);

		//Buttons
		createShopButtons();

		//Button Icons
		btnShopIcon = new Sprite[N_ITEMS];
		btnShopIcon[MENU_ITEM_CHALICE] = new Sprite(0.0f, 0.0f, resourcesManager.iconChalice_region, vbom);
		btnShopIcon[MENU_ITEM_JAR] = new Sprite(0.0f, 0.0f, resourcesManager.iconJar_region, vbom);
		btnShopIcon[MENU_ITEM_FOUNTAIN] = new Sprite(0.0f, 0.0f, resourcesManager.iconFountain_region, vbom);

		//Button Moedas
		btnShopCoin = new Sprite[N_ITEMS];
		for (int i=0; i<N_ITEMS;i++){
			btnShopCoin[i] = new Sprite(0.0f, 0.0f, resourcesManager.moeda_region, vbom);
			btnShopCoin[i].setScale(0.8f);
		}
		//Button Titles
		btnShopTitle = new Text[N_ITEMS];
		btnShopTitle[MENU_ITEM_CHALICE] = new Text(0, 0, resourcesManager.blackFont24, "Chalice of Youth", vbom);
		btnShopTitle[MENU_ITEM_JAR] = new Text(0, 0, resourcesManager.blackFont24, "Jar of Youth", vbom);
		btnShopTitle[MENU_ITEM_FOUNTAIN] = new Text(0, 0, resourcesManager.blackFont24, "Fountain of Youth", vbom);

		//Button Description
		btnShopDesc = new Text[N_ITEMS];
		btnShopDesc[MENU_ITEM_CHALICE] = new Text(0, 0, resourcesManager.blackFont18, "Grants you 1 Life", vbom);
		btnShopDesc[MENU_ITEM_JAR] = new Text(0, 0, resourcesManager.blackFont18, "Grants you 5 Life", vbom);
		btnShopDesc[MENU_ITEM_FOUNTAIN] = new Text(0, 0, resourcesManager.blackFont18, "Grants you 15 Life", vbom);

		//Button Price
		btnShopPrice = new Text[N_ITEMS];
		btnShopPrice[MENU_ITEM_CHALICE] = new Text(0, 0, resourcesManager.blackFont24, (NumberFormat.getInstance().format(500)), vbom);
		btnShopPrice[MENU_ITEM_JAR] = new Text(0, 0, resourcesManager.blackFont24, (NumberFormat.getInstance().format(1000)), vbom);
		btnShopPrice[MENU_ITEM_FOUNTAIN] = new Text(0, 0, resourcesManager.blackFont24, (NumberFormat.getInstance().format(1500)), vbom);


		labelNoThanks = new Text(0,0,resourcesManager.blackFont32, "NO THANKS", vbom);

		// The shop's children are placed relative to this centre point. displayShop restores it
		// after hideShop has parked the layer.
		shopLayer.setPosition(CAMERA_W*0.5f, CAMERA_H*0.5f);

		shopBack.setPosition(0.0f,0.0f);
		shopLayer.attachChild(shopBack);
		shopBackground.setPosition(0.0f, 0.0f);
		shopLayer.attachChild(shopBackground);
		shopTitle.setPosition(0.0f, shopBackground.getY()+0.5f*shopBackground.getHeight()-0.8f*shopTitle.getHeight());
		shopLayer.attachChild(shopTitle);
		coinBackground.setPosition(shopTitle.getX(), shopTitle.getY()-0.85f*shopTitle.getHeight()-0.5f*coinBackground.getHeight());
		shopLayer.attachChild(coinBackground);
		bigCoin.setPosition(coinBackground.getX()-0.5f*coinBackground.getWidth()+0.75f*bigCoin.getWidth(), coinBackground.getY());
		shopLayer.attachChild(bigCoin);
		labelPlayerCoins.setAnchorCenterX(1);
		labelPlayerCoins.setPosition(coinBackground.getX()+0.45f*coinBackground.getWidth(), coinBackground.getY());
		shopLayer.attachChild(labelPlayerCoins);

		for (int i=0; i<N_ITEMS;i++){
			// The buttons stack downward from below the coin display, 1.05 button heights apart.
			// For button height b, button 0 is centred 0.5b below the start line and button 2 is
			// centred 2.6b below it.
			btnShop[i].setPosition(coinBackground.getX(), coinBackground.getY()-0.95f*coinBackground.getHeight()-(0.5f+i*1.05f)*btnShop[i].getHeight());
			btnShopIcon[i].setAnchorCenterX(1);
			// All three icons use the jar icon's width, so their right edges line up in one column.
			btnShopIcon[i].setPosition(1.15f*btnShopIcon[MENU_ITEM_JAR].getWidth(), 0.5f*btnShop[i].getHeight());
			btnShopTitle[i].setAnchorCenterX(0);
			btnShopTitle[i].setPosition(btnShopIcon[i].getX()+0.1f*btnShopIcon[i].getWidth(), 0.5f*btnShop[i].getHeight()+0.5f*btnShopTitle[i].getHeight());
			btnShopDesc[i].setAnchorCenterX(0);
			btnShopDesc[i].setPosition(btnShopTitle[i].getX(), 0.5f*btnShop[i].getHeight()-0.5f*btnShopDesc[i].getHeight());
			btnShopPrice[i].setAnchorCenterX(1);
			// Right-anchored at 98% of the button width so prices end in one column. The coin is
			// then placed 0.6 coin widths left of the price's left edge.
			btnShopPrice[i].setPosition(0.98f*btnShop[i].getWidth(), 0.5f*btnShop[i].getHeight());
			btnShopCoin[i].setPosition(btnShopPrice[i].getX()-btnShopPrice[i].getWidth()-0.6f*btnShopCoin[i].getWidth(), 0.5f*btnShop[i].getHeight());
			btnShop[i].attachChild(btnShopIcon[i]);
			btnShop[i].attachChild(btnShopTitle[i]);
			btnShop[i].attachChild(btnShopDesc[i]);
			btnShop[i].attachChild(btnShopPrice[i]);
			btnShop[i].attachChild(btnShopCoin[i]);
			shopLayer.attachChild(btnShop[i]);
		}
		// Sits one more 1.05-height step below the fountain button, keeping the same spacing as
		// the rows above.
		btnShop[MENU_ITEM_NOTHANKS].setPosition(btnShop[MENU_ITEM_CHALICE].getX(), btnShop[MENU_ITEM_FOUNTAIN].getY()-1.05f*btnShop[MENU_ITEM_CHALICE].getHeight());
		labelNoThanks.setPosition(0.5f*btnShop[MENU_ITEM_NOTHANKS].getWidth(), 0.5f*btnShop[MENU_ITEM_NOTHANKS].getHeight());
		btnShop[MENU_ITEM_NOTHANKS].attachChild(labelNoThanks);
		shopLayer.attachChild(btnShop[MENU_ITEM_NOTHANKS]);

		// The shop starts parked off camera. displayShop is the only method that brings it back.
		hideShop();

		attachChild(shopLayer);
	}

	private Sprite[] btnShop,btnShopIcon,btnShopCoin;
	private Text[] btnShopTitle,btnShopDesc,btnShopPrice;

	private void createShopButtons()
	{
		btnShop = new Sprite[4];
		btnShop[MENU_ITEM_CHALICE] = new Sprite(0,0, this.resourcesManager.emptyButton_region, vbom){
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown()) {
					setScale(0.8f);
				} else {
					this.setScale(1.0f);
					if(pSceneTouchEvent.isActionUp())
					{
						// A tap with too few coins only restores the button scale, and the shop
						// stays open. The save-me handler opens the shop only at 500 coins or
						// more, so this cheapest item is always affordable when the shop first
						// appears.
						if (GameManager.INSTANCE.getTotalCoins() >= 500) {
							GameManager.INSTANCE.spendCoins(500);
							labelPlayerCoins.setText(NumberFormat.getInstance().format(GameManager.INSTANCE.getTotalCoins()));
							hideShop();
							if (!GameManager.INSTANCE.isMute())
								sfxSaveMe.play();
							game.saveHero();
							MissionManager.INSTANCE.drankChaliceOfYouth(GameManager.INSTANCE.getCurrentLevel());
						}
					}					
				}
				return true;
			}
		};
		btnShop[MENU_ITEM_JAR] = new Sprite(0,0, this.resourcesManager.emptyButton_region, vbom){
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown()) {
					setScale(0.8f);
				} else {
					this.setScale(1.0f);
					if(pSceneTouchEvent.isActionUp())
					{
						if (GameManager.INSTANCE.getTotalCoins() >= 1000) {
							GameManager.INSTANCE.spendCoins(1000);
							// Four save-me charges go to the bank and a fifth is used at once
							// through saveHero, matching the "5 Life" description.
							GameManager.INSTANCE.addSaveMe(4);
							labelPlayerCoins.setText(NumberFormat.getInstance().format(GameManager.INSTANCE.getTotalCoins()));
							hideShop();
							if (!GameManager.INSTANCE.isMute())
								sfxSaveMe.play();
							game.saveHero();
							MissionManager.INSTANCE.drankChaliceOfYouth(GameManager.INSTANCE.getCurrentLevel());
						}
					}					
				}
				return true;
			}
		};
		btnShop[MENU_ITEM_FOUNTAIN] = new Sprite(0,0, this.resourcesManager.emptyButton_region, vbom){
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown()) {
					setScale(0.8f);
				} else {
					this.setScale(1.0f);
					if(pSceneTouchEvent.isActionUp())
					{
						if (GameManager.INSTANCE.getTotalCoins() >= 1500) {
							GameManager.INSTANCE.spendCoins(1500);
							// Fourteen banked plus the one used now gives the "15 Life" in the
							// description.
							GameManager.INSTANCE.addSaveMe(14);
							labelPlayerCoins.setText(NumberFormat.getInstance().format(GameManager.INSTANCE.getTotalCoins()));
							hideShop();
							if (!GameManager.INSTANCE.isMute())
								sfxSaveMe.play();
							game.saveHero();
							MissionManager.INSTANCE.drankChaliceOfYouth(GameManager.INSTANCE.getCurrentLevel());
						}
					}					
				}
				return true;
			}
		};
		btnShop[MENU_ITEM_NOTHANKS] = new Sprite(0,0, this.resourcesManager.emptyButton_region, vbom){
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown()) {
					setScale(0.8f);
				} else
				{
					this.setScale(1.0f);
					if(pSceneTouchEvent.isActionUp())
					{
						// Declining ends the run with no further countdown.
						hideShop();
						game.gameOver();
					}
				}
				return true;
			}
		};
	}

	protected void displayShop() {
		// Clears modifiers on the HUD entity itself. The countdown label's own modifier keeps
		// running but does nothing, because the save-me handler has already set clickedOnSaveMe.
		this.clearEntityModifiers();
		hideSaveMe();
		shopLayer.setAlpha(1.0f);
		shopLayer.setVisible(true);
		shopLayer.setPosition(CAMERA_W*0.5f, CAMERA_H*0.5f);
		
		// A 0.3 s pop: grow to 1.1x in 0.2 s, then settle back in 0.1 s.
		shopLayer.registerEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.2f, 1, 1.1f),
				new ScaleModifier(0.1f, 1.1f, 1)
				)
				);
		
		// The four buttons accept touches only after 0.2 s, while the pop plays. The timer runs on
		// the game scene and unregisters itself, so it fires once per displayShop.
		game.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				game.unregisterUpdateHandler(pTimerHandler);
				
				for (int i=0;i<4;i++)
					registerTouchArea(btnShop[i]);
			}
		}));
	}

	protected void hideShop() {
		shopLayer.setPosition(2*CAMERA_W,-3*CAMERA_H);
	}

	// ===========================================================
	// METHODS
	// ===========================================================

	public void refreshHUD() {
		int remainingHeight = this.game.getRemainingHeight();
		int deathHeight = this.game.getDeathHeight();
		int coinCount = this.game.getCoinCount();

		//Top HUD Layer
		if (remainingHeight>0){
			labelRemainingHeight.setText(remainingHeight+" ft to ");
			// The thresholds stop a new slide once the layer is within 0.01 of its target. The
			// animating flag blocks a second slide while one is running.
			if (!animatingTopLayer && (topLeftLayer.getY() > 0.01f)){
				animatingTopLayer = true;
				topLeftLayer.registerEntityModifier(new MoveYModifier(0.333f, topLeftLayer.getY(), 0,
						new IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) 
					{
						animatingTopLayer = false;
					}
					@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {	}}));
			}
		} else {
			// With no height left, the number is dropped and only "ft to " remains as the row
			// slides back up out of place.
			labelRemainingHeight.setText("ft to ");
			if (!animatingTopLayer && (topLeftLayer.getY() < 0.99f*btnPause.getHeight())){
				animatingTopLayer = true;
				topLeftLayer.registerEntityModifier(new MoveYModifier(0.333f, topLeftLayer.getY(), 1.f*btnPause.getHeight(),
						new IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) 
					{
						animatingTopLayer = false;
					}
					@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {	}}));
			}
		}

		//Bottom HUD Layer
		if (this.game.getCameraToFloorHeight()>0.5f*CAMERA_H){
			labelDeathHeight.setText(deathHeight+" ft");
			if (!animatingBottomLayer && (bottomLayer.getY() < 2.99f*labelDeathHeight.getHeight())){
				animatingBottomLayer = true;
				bottomLayer.registerEntityModifier(new MoveYModifier(0.333f, bottomLayer.getY(), 3.0f*labelDeathHeight.getHeight(),
						new IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) 
					{
						animatingBottomLayer = false;
					}
					@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {	}}));
			}
		} else {
			labelDeathHeight.setText(deathHeight+" ft");
			if (!animatingBottomLayer && (bottomLayer.getY() > -1.09f*labelDeathHeight.getHeight())){
				animatingBottomLayer = true;
				bottomLayer.registerEntityModifier(new MoveYModifier(0.333f, bottomLayer.getY(), -1.1f*labelDeathHeight.getHeight(),
						new IEntityModifierListener(){
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,IEntity pItem) 
					{
						animatingBottomLayer = false;
					}
					@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {	}}));
			}
		}

		labelCoins.setText(Integer.toString(coinCount));
	}

	public void ready(int level) {
		// Each call builds and attaches a new label. The "Ready..." start text sets its capacity,
		// which must hold "Level " plus the number as well as "GO!!!".
		labelReady = new Text(0,0, resourcesManager.adventureFont40, "Ready...", this.vbom);
		labelReady.setPosition(CAMERA_W * 0.5f, CAMERA_H * 0.5f - 1*labelReady.getHeight());
		labelReady.setText("Level " + level);
		labelReady.setScale(0.0f);
		attachChild(labelReady);

		IEntityModifierListener callback = new IEntityModifierListener() {
			@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				ready2();
			}
		};
		//Delay before showing the level
		float initDelay;
		// Level 1 waits 3 s before the first caption, and later levels wait 1 s.
		if (level == 1)
			initDelay = 3.0f;
		else
			initDelay =  1.0f;

		// The listener fires when the whole sequence has finished and chains on to ready2, then
		// ready3. The total time is the start delay plus 0.9 + 1.3 + 1.1 seconds, for example 6.3
		// s on level 1 and 4.3 s on later levels, before game.readyToStart runs.
		labelReady.registerEntityModifier(
				new SequenceEntityModifier(
						callback,
						new DelayModifier(initDelay),
						new ScaleModifier(0.2f,0.0f, 1.3f),
						new ScaleModifier(0.1f, 1.3f, 1.0f),
						new DelayModifier(0.4f),
						new ScaleModifier(0.2f, 1.0f, 0.0f)
						)
				);

	}

	protected void ready2() {
		labelReady.setText("Ready...");

		IEntityModifierListener callback = new IEntityModifierListener() {
			@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				ready3();
			}
		};

		labelReady.registerEntityModifier(
				new SequenceEntityModifier(
						callback,
						new DelayModifier(0.4f),
						new ScaleModifier(0.2f,0.0f, 1.3f),
						new ScaleModifier(0.1f, 1.3f, 1.0f),
						new DelayModifier(0.4f),
						new ScaleModifier(0.2f, 1.0f, 0.0f)
						)
				);
	}

	protected void ready3() {
		labelReady.setText("GO!!!");

		IEntityModifierListener callback = new IEntityModifierListener() {
			@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				game.readyToStart();
				vaiLogo();
			}
		};

		labelReady.registerEntityModifier(
				new SequenceEntityModifier(
						callback,
						new DelayModifier(0.4f),
						new ScaleModifier(0.2f,0.0f, 1.3f),
						new ScaleModifier(0.1f, 1.3f, 1.0f),
						new DelayModifier(0.4f),
						new ScaleModifier(0.0f, 1.0f, 0.0f)
						)
				);
	}

	protected void vaiLogo() {

		// If startGame has not already unregistered this handler, "Tap to Jump" starts blinking 3
		// s after "GO!!!", as a 1 s fade-in, fade-out loop.
		tapToJumpHandler = new TimerHandler(3.0f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				labelTapToJump.setVisible(true);
				labelTapToJump.registerEntityModifier(
						new LoopEntityModifier(
								new SequenceEntityModifier(
										new FadeInModifier(0.5f),
										new FadeOutModifier(0.5f)
										)
								)
						);
			}
		});
		registerUpdateHandler(tapToJumpHandler);
	}

	public void startGame() {
		// Starting play removes the pending timer and stops and hides the blinking label, whether
		// or not it had appeared yet.
		unregisterUpdateHandler(tapToJumpHandler);
		labelTapToJump.clearEntityModifiers();
		labelTapToJump.setVisible(false);
		topLayer.setVisible(true);
		// The pause button becomes usable only from this point. Before this the pause rectangle
		// has no touch area registered.
		registerTouchArea(btnPauseLayer);
	}

	public void unregisterTouchAreas()
	{
		unregisterTouchArea(btnPauseLayer);
		unregisterTouchArea(saveMeTouchArea);
		
		// All four shop buttons are covered, including "NO THANKS". The pause-menu buttons are not
		// touched here.
		for (int i=0;i<4;i++){
			unregisterTouchArea(btnShop[i]);
		}
	}

	public GameScene getGame() {
		return game;
	}

	public void setGame(GameScene game) {
		this.game = game;
	}

	/**
	 * Returns a new vector in topLayer's local coordinates, not screen coordinates. After
	 * hidePauseButton it reports the parked spot.
	 */
	public Vector2 getPauseButtonPosition(){
		return new Vector2(btnPause.getX(),btnPause.getY());
	}

	public Vector2 getPauseButtonSize(){
		return new Vector2(btnPause.getWidth(),btnPause.getHeight());
	}

	// HUD Tutorial methods
	public void showTutorial1() {
		
		labelTapToJump.setVisible(true);
		// The same 1 s fade loop that vaiLogo starts. hideTutorial1 stops it.
		labelTapToJump.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new FadeInModifier(0.5f),
								new FadeOutModifier(0.5f)
								)
						)
				);
	}

	public void hideTutorial1() {
		labelTapToJump.clearEntityModifiers();
		labelTapToJump.setVisible(false);
	}

	public void showtutorial2() {
		// This text fits the capacity set at creation. The new loop blinks faster: 0.5 s in, 0.3 s
		// hold, 0.1 s out.
		labelTapToJump.setText("Tilt to Control");
		labelTapToJump.setPosition(0.5f*CAMERA_W, 0.25f*CAMERA_H);
		labelTapToJump.setAlpha(0);
		labelTapToJump.setVisible(true);
		labelTapToJump.registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new FadeInModifier(0.5f),
								new DelayModifier(0.3f),
								new FadeOutModifier(0.1f)
								)
						)
				);
		
		phone.setVisible(true);
		// The phone rocks from 0 to 20 degrees, then 20 to -20, -20 to 20 and 20 to -20, each
		// swing 0.5 s plus a 0.3 s pause, 3.2 s in all. Only then does the listener unpause the
		// game and clear both tutorial hints.
		phone.registerEntityModifier(
				new SequenceEntityModifier(
						new IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {				
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) 
							{
								game.unpause();
								phone.setVisible(false);
								hideTutorial1();
							}
						},
						new RotationAtModifier(0.5f, 0, 20, 0.5f, 0),
						new DelayModifier(0.3f),
						new RotationAtModifier(0.5f, 20, -20, 0.5f, 0),
						new DelayModifier(0.3f),
						new RotationAtModifier(0.5f, -20, 20, 0.5f, 0),
						new DelayModifier(0.3f),
						new RotationAtModifier(0.5f, 20, -20, 0.5f, 0),
						new DelayModifier(0.3f)
						)
				);
	}

	public void finalMoedasAnimation() 
	{
		// The coin icon pulses from 1.0x to 1.5x and back over 0.7 s. The fade to black starts
		// only when the shrink-back finishes.
		coinIcon.registerEntityModifier(
				new SequenceEntityModifier(
						new ScaleModifier(0.35f, 1.0f, 1.5f),
						new ScaleModifier(0.35f, 1.5f, 1.0f,new IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {				
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) 
							{
								frentePretaAnimation();
							}
						}))
				);
	}
	
	public void frentePretaAnimation()
	{
		// A new full-screen black rectangle is added at alpha 0 above everything attached so far.
		// It fades to opaque over 1 s, and the game scene then reloads.
		frentePreta = new Rectangle(CAMERA_W*0.5f, CAMERA_H*0.5f, CAMERA_W, CAMERA_H, vbom);
		frentePreta.setColor(0.0f, 0.0f, 0.0f, 0.0f);
		attachChild(frentePreta);
		frentePreta.registerEntityModifier(
				new FadeInModifier(1.0f, new IEntityModifierListener() {

					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) 
					{				
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) 
					{
						SceneManager.INSTANCE.loadGameScene(game.engine);
					}
				})
				);
	}


}
