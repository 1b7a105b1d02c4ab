/*
 * Builds the end-of-run screen: a background, a five-button menu, a tappable panel that switches
 * between the three current missions and this run's score, gold and level, and at most one
 * promotional popup. createScene runs the steps in a set order: createBackground must come before
 * createButtons, because the panel copies backLayerFinal's position and size, and createButtons
 * builds the panel before popups runs. While the panel is built, completed missions are paid out
 * through MissionManager. Their rows are then shrunk away and replaced by the newly assigned
 * missions on a timed chain of entity modifiers. Menu taps go to onMenuItemClicked, which switches
 * scenes or starts an in-app purchase.
 */
package com.jalnolor.templeadventure.scenes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolor.templeadventure.system.AppRater;
import com.jalnolor.templeadventure.system.Constants;
import com.jalnolor.templeadventure.system.DLog;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.MissionManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;
import com.jalnolor.templeadventure.system.game.Mission;
import com.jalnolor.templeadventure.util.IabHelper;
import com.jalnolor.templeadventure.util.Utils;
import com.flurry.android.FlurryAgent;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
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
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.modifier.IModifier;

/**
 * Scene shown after a run ends; it is also its own menu click listener, and every entity below is
 * created inside createScene.
 */
public class FinalScreenScene extends BaseScene implements MenuScene.IOnMenuItemClickListener
{
	//---------------------------------------------
    // VARIABLES
    //---------------------------------------------
    private MenuScene menuChildScene;

    /**
     * Menu items wrapped in scale decorators; each carries one of the IDs below, and
     * onMenuItemClicked dispatches on that ID alone.
     */
    private IMenuItem btnRetry;
	private IMenuItem btnShopFinal;
	private IMenuItem btnNoAds;
	private IMenuItem btnMoreGamesFinal;
	private IMenuItem btnMenu;
	
	/**
	 * Menu item IDs; they must stay distinct, because onMenuItemClicked dispatches only on them
	 * and returns false for any other value.
	 */
	static final int RETRY = 0;
	static final int SHOP = 1;
	static final int NO_ADS = 2;
	static final int MOREGAMES = 3;
	static final int MENU = 4;
	
	@SuppressWarnings("unused")
	private Sprite titleTryAgain;
    @SuppressWarnings("unused")
    private Sprite background;
    /**
     * Used only as a layout reference: the title is placed on its top edge.
     */
    private Sprite backLayerSocial;
    /**
     * The panel is laid over this sprite, and every mission and stats position is a fraction of
     * its width or height.
     */
    private Sprite backLayerFinal;
    /**
     * Full-screen opaque black cover that is faded out to reveal the screen.
     */
    private Rectangle frentePreta;
	
    // entities to organize the hierarchy
    private Entity window;
    /**
     * Both are children of window at local (0,0); the toggle keeps exactly one visible, and stats
     * starts hidden.
     */
    private Entity missionWindow;
    private Entity statsWindow;
    
    //mission window
    private Text missionsText;
    private Text seeStatsText;
    
    // the sprite and text used in the mission window, if it is not finished
    private Sprite[] icon;
    /**
     * Indexed by slot 0 to 2, like the missions; for a completed slot they are rebuilt to hold the
     * newly assigned mission and stay hidden until missionIn.
     */
    private Sprite[] coin;
    private Text[] objective;
    private Text[] reward;
    
    //stats window
    private Text expeditionResultsText;
    private Text finalScoreText;
    private Text goldText;
    private Text levelText;
    private Text seeMissionsText;
    
    // for missions
    private boolean[] isCompleted;
    /**
     * Read before the payout and re-read after rewardPlayer, so once checkMissionCompleted returns
     * it holds the new missions.
     */
    private Mission[] currentMission;

    // iterators
    enum Posicao { FIRST, SECOND, THIRD }
    /**
     * Loop counter for both loops in checkMissionCompleted; the delayed callbacks pass literal
     * slot numbers instead, so its final value of 3 never reaches them.
     */
    private int index;
    
    /**
     * Taken lazily from activity.mHelper on the first purchase attempt and reused after that.
     */
    private IabHelper iabHelper;

    // same thing but different sprites, used for the completed missions
	private Sprite[] icon2;
	/**
	 * Rows for completed real missions only; the other slots stay null, and missionOut shrinks
	 * these rows away.
	 */
	private Sprite[] coin2;
	private Text[] objective2;
	private Text[] reward2;
	
	@Override
    public void createScene()
    {
    	// Created first but attached last, at the end of createScene, so that it covers the menu
    	// items added in between.
    	frentePreta = new Rectangle(CAMERA_W*0.5f, CAMERA_H*0.5f, CAMERA_W, CAMERA_H, vbom);
        frentePreta.setColor(0, 0, 0, 1);
    	
        SceneManager.INSTANCE.setScene(this);
        
        // Pausing and rewinding means a later play of the game track starts from its beginning.
        resourcesManager.gameBGM.pause();
        resourcesManager.gameBGM.seekTo(0);
        // The menu track is switched in and started after a 4 s delay, when the sound is on, only if
        // it is not already the current track, so a playing menu track is not restarted.
        if(resourcesManager.bgm != resourcesManager.bgmMenu){
        	resourcesManager.bgm = resourcesManager.bgmMenu;
        	registerEntityModifier(new SequenceEntityModifier(new DelayModifier(4, new IEntityModifier.IEntityModifierListener(){

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// Mute is checked when the delay expires, not when it is scheduled, so muting
					// during those 4 s prevents playback.
					if(!GameManager.INSTANCE.isMute()) {
						resourcesManager.bgm.seekTo(0);
						resourcesManager.bgm.play();
					}
				}})));
        }
	    
	  //STATS
        
        GameManager.INSTANCE.updateTotalTimesPlayed();
        
        camera.setCenter(CAMERA_W*0.5f, CAMERA_H*0.5f); // reset the camera center
        
        if(GameManager.INSTANCE.getLastLevel() == 1)
			GameManager.INSTANCE.resetTutorial(); // replay the tutorial if level 1 was not passed
        
        // Order matters: createButtons reads backLayerFinal through the panel, and popups relies
        // on the play count updated above.
        createBackground();
        createButtons();
        popups();
        
        // Added to the menu child scene, which is drawn over this scene's own children, and added
        // after the buttons so it covers them; it stays black for 1 s, then fades over 2 s and is
        // fully clear at 3 s.
        menuChildScene.attachChild(frentePreta);
        frentePreta.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1f), new FadeOutModifier(2)));
    }

	@Override
	public void onBackKeyPressed()
	{
	    // back to main menu when back key pressed
	    SceneManager.INSTANCE.loadMainMenuScene(engine);
	}
	
	/**
	 * Returns the scene type
	 */
	@Override
	public SceneType getSceneType()
	{
		return SceneType.SCENE_FINALSCREEN;
	}
	
	/**
	 * Dispose the scene
	 */
	@Override
	public void disposeScene()
	{
		// when the scene is disposed, all the visible entities should be detached and dispose 
		unregisterTouchArea(window);
		// The touch area is removed first so the panel stops receiving touches; the menu child
		// scene is torn down next, then this scene detaches its children, resets and disposes
		// itself.
		menuChildScene.clearChildScene();
		menuChildScene.detachSelf();
		menuChildScene.dispose();
		this.detachChildren();
	    this.reset();
		this.detachSelf();
		this.dispose();
	}
	
	/**
	 * Creates the background
	 * 
	 * @param - none
	 */
	private void createBackground()
	{
		background = new Sprite(CAMERA_W*0.5f, CAMERA_H*0.5f, resourcesManager.commonBackground_region, vbom);
		backLayerSocial = new Sprite(CAMERA_W*0.5f, CAMERA_H*0.5f, resourcesManager.backLayerSocial_region, vbom);
		backLayerFinal = new Sprite(CAMERA_W*0.5f, CAMERA_H*0.4f, resourcesManager.backLayerFinal_region, vbom);
		titleTryAgain = new Sprite(0, 0, resourcesManager.titleTryAgain_region, vbom);
		// Sprites are centred on their position, so getY()+height/2 is the social layer's top
		// edge. For example, a layer centred at y=400 with height 600 puts the title at y=700.
		titleTryAgain.setPosition(CAMERA_W*0.5f, backLayerSocial.getY()+backLayerSocial.getHeight()*0.5f);
		// Replaces the initial 0.4·H y so the panel hangs below the title: with the title at 700
		// and a 300-high layer, it lands at 700−195=505.
		backLayerFinal.setPosition(CAMERA_W*0.5f, titleTryAgain.getY()-backLayerFinal.getHeight()*0.65f);
		
		// Attach order sets draw order: background at the back, title on top.
		attachChild(background);
		attachChild(backLayerSocial);
		attachChild(backLayerFinal);
		attachChild(titleTryAgain);
	}
	
	/**
	 * It is called in createScene(), creates the buttons and puts them in the right position. It also calls the creation of the mission/stats window
	 * 
	 * @param - none
	 */
	private void createButtons()
	{
		menuChildScene = new MenuScene(camera);
        // With no background, the MenuScene draws only its items over this scene.
        menuChildScene.setBackgroundEnabled(false);
        
        // using ScaleMenuItemDecorator to have the scale feature on click
        
        btnRetry = new ScaleMenuItemDecorator(new SpriteMenuItem(RETRY, resourcesManager.btnRetry_region, vbom), 0.8f, 1.0f);
        btnMoreGamesFinal = new ScaleMenuItemDecorator(new SpriteMenuItem(MOREGAMES, resourcesManager.btnMoreGamesFinal_region, vbom), 0.8f, 1.0f);
        btnNoAds = new ScaleMenuItemDecorator(new SpriteMenuItem(NO_ADS, resourcesManager.btnNoAds_region, vbom), 0.8f, 1.0f);
        btnShopFinal = new ScaleMenuItemDecorator(new SpriteMenuItem(SHOP, resourcesManager.btnShopFinal_region, vbom), 0.8f, 1.0f);
        btnMenu = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU, resourcesManager.btnMenuFinal_region, vbom), 0.8f, 1.0f);
        
        // Retry anchors the layout; the others are placed relative to it. For example, with H=800
        // and a 200×100 Retry button, Retry sits at y=240 and the second row at y=140.
        btnRetry.setPosition(CAMERA_W*0.3f, CAMERA_H*0.3f);
        // Shop's centre is Retry's centre plus 0.6 of Retry's width plus half of its own width:
        // with both 200 wide and Retry at x=384, it is 384+120+100=604, leaving a 20 px gap
        // between their edges.
        btnShopFinal.setPosition(btnRetry.getX()+btnRetry.getWidth()*0.6f+btnShopFinal.getWidth()*0.5f, btnRetry.getY());
        // The second row is one Retry height lower and shifted left by 5% of Retry's width.
        btnNoAds.setPosition(btnRetry.getX()-btnRetry.getWidth()*0.05f, btnRetry.getY()-btnRetry.getHeight());
        btnMenu.setPosition(btnNoAds.getX()+btnNoAds.getWidth()*1.10f, btnNoAds.getY());
        // More Games is offset from Menu by 0.8 of its own width rather than Menu's.
        btnMoreGamesFinal.setPosition(btnMenu.getX()+btnMoreGamesFinal.getWidth()*0.8f, btnMenu.getY());
        
        menuChildScene.addMenuItem(btnRetry);
        menuChildScene.addMenuItem(btnMoreGamesFinal);
        menuChildScene.addMenuItem(btnNoAds);
        menuChildScene.addMenuItem(btnShopFinal);
        menuChildScene.addMenuItem(btnMenu);
        
        // Needs backLayerFinal, which createBackground built, and is called before the menu is
        // shown.
        createMissionOrStatsWindow(); // load the mission and stats window
        
	    // The listener is registered right after the child scene is set, so every item tap reaches
	    // onMenuItemClicked.
	    setChildScene(menuChildScene);
	    menuChildScene.setOnMenuItemClickListener(this);
	}

	/**
	 * It is called in createButtons(), creates one entity to hold the current state of mission (if it is in, if it was already done or if it finished now).
	 * It also checks if there are new missions and sets the current mission state
	 * 
	 * @param - none
	 */
	private void createMissionOrStatsWindow() {
		// The panel takes backLayerFinal's position and size, so children positioned by fractions
		// of that size land on the background layer.
		window = new Entity(backLayerFinal.getX(), backLayerFinal.getY(), backLayerFinal.getWidth(), backLayerFinal.getHeight()) // set the position and size
		{
            @Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                    final float pTouchAreaLocalX,
                    final float pTouchAreaLocalY)
            {
				DLog.d("finalscene", "click");
            	// Only the down event flips the view; move and up events return false, so one tap
            	// toggles once.
            	if(pSceneTouchEvent.isActionDown()) // if clicked, change from mission to stats window or stats to mission window
            	{
            		if(missionWindow.isVisible())
            		{
            			missionWindow.setVisible(false);
            			statsWindow.setVisible(true);
            		}
            		else
            		{
            			statsWindow.setVisible(false);
            			missionWindow.setVisible(true);
            		}
            		return true;
            	}
            	return false;
            }
        };
        attachChild(window);
        registerTouchArea(window);
        
    	// At (0,0) inside window, its children use the panel's local coordinates.
    	missionWindow = new Entity(0, 0);
    	window.attachChild(missionWindow);
    	missionsText = new Text(window.getWidth()*0.5f, window.getHeight()*0.9f, resourcesManager.blackFont24, "Missions", vbom);
	    missionWindow.attachChild(missionsText);
	    
	    seeStatsText = new Text(window.getWidth()*0.5f, window.getHeight()*0.1f, resourcesManager.blackFont18, "Click to see stats", vbom);
	    // Pulses from 1 to 1.5 and back, 2 s per cycle, endlessly.
	    seeStatsText.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(1, 1f, 1.5f), new ScaleModifier(1, 1.5f, 1f))));
	    missionWindow.attachChild(seeStatsText);
  
	    currentMission = MissionManager.INSTANCE.getMissions();
	    
	    // Exactly three mission slots are assumed here and in checkMissionCompleted.
	    icon = new Sprite[3];
	    coin = new Sprite[3];
	    objective = new Text[3];
	    reward = new Text[3];
	    for(int i = 0; i < 3; i++) // do for each of the three current missions
        {
            // A NO_MISSION slot gets no sprites, and its array entries stay null.
            if(currentMission[i].getId() != Mission.NO_MISSION) // if the mission is a real mission (not null)
            {
        		// set the icon
            	switch(currentMission[i].getIconID()) 
                {
	                case Mission.SPRITE_CAVEIRA:
	                		icon[i] = new Sprite(0, 0, resourcesManager.caveiraMissao_region, vbom);
	                		break;
	                case Mission.SPRITE_EXCLAMACAO:
	                		icon[i] = new Sprite(0, 0, resourcesManager.exclamacaoMissao_region, vbom);
	                		break;
	                case Mission.SPRITE_MOEDA:
	                		icon[i] = new Sprite(0, 0, resourcesManager.moedaMissao_region, vbom);
	                		break;
	                case Mission.SPRITE_CALICE:
	                		icon[i] = new Sprite(0, 0, resourcesManager.caliceMissao_region, vbom);
	                		break;
                }
                coin[i] = new Sprite(0, 0, resourcesManager.missionCoinDisplay_region, vbom);
                
                // set the other texts
                objective[i] = new Text(0, 0, resourcesManager.blackFont18, currentMission[i].getObjective(), new TextOptions(HorizontalAlign.LEFT), vbom);
        	    reward[i] = new Text(0, 0, resourcesManager.blackFont18, "+"+currentMission[i].getReward(), vbom);
        	    
        	    // attach them to mission window
        	    missionWindow.attachChild(icon[i]);
        	    missionWindow.attachChild(objective[i]);
        	    missionWindow.attachChild(reward[i]);
        	    missionWindow.attachChild(coin[i]);
        	    
        	    // Slot 0 is the top row. For example, a 400-high layer gives rows at y=300, 200
        	    // and 100.
        	    float height = 0;
        	    switch(i)
            	{
            		case 0:
            			height = 0.75f*backLayerFinal.getHeight();
            			break;
            		case 1:
            			height = 0.5f*backLayerFinal.getHeight();
            			break;
            		case 2:
            			height = 0.25f*backLayerFinal.getHeight();
            			break;
            	}
        	    
        	    // set their position
				icon[i].setPosition(backLayerFinal.getWidth()*0.1f, height);
				coin[i].setPosition(backLayerFinal.getWidth()*0.8f, height);
				objective[i].setPosition(backLayerFinal.getWidth()*0.2f, height);
				// With anchor x at 0, the objective's left edge sits at 20%, so text of any length
				// grows rightwards.
				objective[i].setAnchorCenterX(0); // to the text align left
				reward[i].setPosition(backLayerFinal.getWidth()*0.9f, height);
            }
        }
        
	    // Must run after the first-pass rows exist, since it hides and disposes them for completed
	    // slots.
	    checkMissionCompleted(); // check if a mission was completed
	    
	    statsWindow = new Entity(0, 0);
    	window.attachChild(statsWindow);
    	// Hidden until the first tap on the panel.
    	statsWindow.setVisible(false);
    	expeditionResultsText = new Text(window.getWidth()*0.5f, window.getHeight()*0.9f, resourcesManager.blackFont24, "Expedition Results", vbom);
	    statsWindow.attachChild(expeditionResultsText);
	    
	    // Score, gold and level are read once, as they stand while the scene is built, and are not
	    // refreshed afterwards.
	    finalScoreText = new Text(0, 0, resourcesManager.blackFont24, "Final score: "+GameManager.INSTANCE.getScore(), new TextOptions(HorizontalAlign.LEFT), vbom);
	    finalScoreText.setPosition(backLayerFinal.getWidth()*0.15f, window.getHeight()*0.65f);
	    finalScoreText.setAnchorCenterX(0);
	    statsWindow.attachChild(finalScoreText);
	    
	    goldText = new Text(window.getWidth()*0.15f, window.getHeight()*0.5f, resourcesManager.blackFont24, "Gold: "+GameManager.INSTANCE.getCurrentPlayCoins(), vbom);
	    goldText.setAnchorCenterX(0);
	    statsWindow.attachChild(goldText);
	    
	    // Uses backLayerFinal's size directly, which matches window's because the panel was
	    // created with it.
	    levelText = new Text(backLayerFinal.getWidth()*0.15f, backLayerFinal.getHeight()*0.35f, resourcesManager.blackFont24, "Level: "+GameManager.INSTANCE.getLastLevel(), vbom);
	    levelText.setAnchorCenterX(0);
	    statsWindow.attachChild(levelText);
	    
	    seeMissionsText = new Text(window.getWidth()*0.5f, window.getHeight()*0.1f, resourcesManager.blackFont18, "Click to see missions", vbom);
	    // Pulses to 1.3 rather than 1.5, 2 s per cycle, endlessly.
	    seeMissionsText.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(1, 1f, 1.3f), new ScaleModifier(1, 1.3f, 1f))));
	    statsWindow.attachChild(seeMissionsText);
	}

	/**
	 * It is called in createMissionOrStatsWindow(), will check for each of the three current missions if they were complete. If they were, do the coin out and the reward in animation
	 * 
	 * @param - none
	 */
	private void checkMissionCompleted() {
		isCompleted = new boolean[3]; // stores if a mission was completed
        icon2 = new Sprite[3];
	    coin2 = new Sprite[3];
	    objective2 = new Text[3];
	    reward2 = new Text[3];
	    // First pass: captures which slots are complete before the payout replaces the missions.
	    for(index = 0; index < 3; index++)
        {
            isCompleted[index] = false;
            // Completion is checked before the NO_MISSION test, so isCompleted records only
            // isComplete().
            if(currentMission[index].isComplete())
            {
            	isCompleted[index] = true;
                if(currentMission[index].getId() != Mission.NO_MISSION) // if the mission is a real mission
                {
	                switch(currentMission[index].getIconID())
	                {
		                case Mission.SPRITE_CAVEIRA:
		                		icon2[index] = new Sprite(0, 0, resourcesManager.caveiraMissao_region, vbom);
		                		break;
		                case Mission.SPRITE_EXCLAMACAO:
		                		icon2[index] = new Sprite(0, 0, resourcesManager.exclamacaoMissao_region, vbom);
		                		break;
		                case Mission.SPRITE_MOEDA:
		                		icon2[index] = new Sprite(0, 0, resourcesManager.moedaMissao_region, vbom);
		                		break;
		                case Mission.SPRITE_CALICE:
		                		icon2[index] = new Sprite(0, 0, resourcesManager.caliceMissao_region, vbom);
		                		break;
	                }
                    // Builds a second copy of the completed mission's row, which missionOut
                    // animates away.
                    coin2[index] = new Sprite(0, 0, resourcesManager.missionCoinDisplay_region, vbom);
                    objective2[index] = new Text(0, 0, resourcesManager.blackFont18, currentMission[index].getObjective(), new TextOptions(HorizontalAlign.LEFT), vbom);
                    reward2[index] = new Text(0, 0, resourcesManager.blackFont18, "+"+currentMission[index].getReward(), vbom);
                    
                    missionWindow.attachChild(icon2[index]);
                    missionWindow.attachChild(objective2[index]);
                    missionWindow.attachChild(reward2[index]);
                    missionWindow.attachChild(coin2[index]);
                    
                    float height = 0;
            	    switch(index)
                	{
                		case 0:
                			height = 0.75f*backLayerFinal.getHeight();
                			break;
                		case 1:
                			height = 0.5f*backLayerFinal.getHeight();
                			break;
                		case 2:
                			height = 0.25f*backLayerFinal.getHeight();
                			break;
                	}
                    
                    // Same positions as the first-pass row, so the copy sits exactly where the
                    // original was.
                    icon2[index].setPosition(backLayerFinal.getWidth()*0.1f, height);
                    coin2[index].setPosition(backLayerFinal.getWidth()*0.8f, height);
                    objective2[index].setPosition(backLayerFinal.getWidth()*0.2f, height);
                    objective2[index].setAnchorCenterX(0);
                    reward2[index].setPosition(backLayerFinal.getWidth()*0.9f, height);
                    
                    // The originals are hidden and disposed; below, these array slots are
                    // reassigned to the new mission's row.
                    icon[index].setVisible(false);
                    icon[index].dispose();
                	coin[index].setVisible(false);
                	coin[index].dispose();
                	objective[index].setVisible(false);
                	objective[index].dispose();
               	    reward[index].setVisible(false);
               	    reward[index].dispose();
                }
            }
        }
        
	    // Must come after every isComplete() read and before getMissions() is re-read, so the rows
	    // shown next belong to the new assignments.
	    MissionManager.INSTANCE.rewardPlayer(); // give the award for completing the mission (or not if there is no complete mission)
	    currentMission = MissionManager.INSTANCE.getMissions(); // get the new three missions
	    
	    DLog.d("mission1", ""+currentMission[0].getId());
	    DLog.d("mission2", ""+currentMission[1].getId());
	    DLog.d("mission3", ""+currentMission[2].getId());
	    // Second pass: rebuilds rows only for completed slots, using the newly assigned mission;
	    // untouched slots keep their first-pass sprites.
	    for(index = 0; index < 3; index++)
	    {
		    if(isCompleted[index])
		    {
		    	// Uses the new mission's icon, not the completed one's.
		    	switch(currentMission[index].getIconID())
	    	    {
	    		    case Mission.SPRITE_CAVEIRA:
                		icon[index] = new Sprite(0, 0, resourcesManager.caveiraMissao_region, vbom);
                		break;
                	case Mission.SPRITE_EXCLAMACAO:
                		icon[index] = new Sprite(0, 0, resourcesManager.exclamacaoMissao_region, vbom);
                		break;
                	case Mission.SPRITE_MOEDA:
                		icon[index] = new Sprite(0, 0, resourcesManager.moedaMissao_region, vbom);
                		break;
                	case Mission.SPRITE_CALICE:
                		icon[index] = new Sprite(0, 0, resourcesManager.caliceMissao_region, vbom);
                		break;
	    	    }
		        coin[index] = new Sprite(0, 0, resourcesManager.missionCoinDisplay_region, vbom);
		        objective[index] = new Text(0, 0, resourcesManager.blackFont18, currentMission[index].getObjective(), new TextOptions(HorizontalAlign.LEFT), vbom);
		        reward[index] = new Text(0, 0, resourcesManager.blackFont18, "+"+currentMission[index].getReward(), vbom);
		        missionWindow.attachChild(icon[index]);
        	    missionWindow.attachChild(objective[index]);
        	    missionWindow.attachChild(reward[index]);
        	    missionWindow.attachChild(coin[index]);
        	    
        	    float height = 0;
        	    switch(index)
            	{
            		case 0:
            			height = 0.75f*backLayerFinal.getHeight();
            			break;
            		case 1:
            			height = 0.5f*backLayerFinal.getHeight();
            			break;
            		case 2:
            			height = 0.25f*backLayerFinal.getHeight();
            			break;
            	}
        	    
        	    // set their position
				icon[index].setPosition(backLayerFinal.getWidth()*0.1f, height);
				coin[index].setPosition(backLayerFinal.getWidth()*0.8f, height);
				objective[index].setPosition(backLayerFinal.getWidth()*0.2f, height);
				objective[index].setAnchorCenterX(0); // to the text align left
				reward[index].setPosition(backLayerFinal.getWidth()*0.9f, height);
				// Hidden under the outgoing copy until missionIn grows them in.
				icon[index].setVisible(false);
            	coin[index].setVisible(false);
            	objective[index].setVisible(false);
           	    reward[index].setVisible(false);
		    }
	    }
	    
	    // delays of the mission out/in animations, one after the other
        float modifier1 = 0;
        float modifier2 = 0;
        float modifier3 = 0;
        if(isCompleted[0])
        	modifier1 = 4;
        if(isCompleted[1])
        	modifier2 = 4;
        if(isCompleted[2])
        	modifier3 = 4;
        
        // onModifierStarted fires when this delay's turn in the sequence begins. With all three
        // slots done, rows animate at 2, 6 and 10 s; with only slots 0 and 2, at 2 and 6 s,
        // because slot 1's delay is 0.
        IEntityModifier one = new DelayModifier(modifier1)
		{
        	@Override
			protected void onModifierStarted(IEntity pItem)
        	{
        		if(isCompleted[0])
        			missionOut(0);
			}
		};
		
		IEntityModifier two = new DelayModifier(modifier2)
		{
        	@Override
			protected void onModifierStarted(IEntity pItem)
        	{
        		if(isCompleted[1])
        			missionOut(1);
			}
		};
		
		IEntityModifier three = new DelayModifier(modifier3)
		{
        	@Override
			protected void onModifierStarted(IEntity pItem)
        	{
        		if(isCompleted[2])
        			missionOut(2);
			}
		};
		
		// A helper entity attached to the scene hosts the chain so the engine updates its
		// modifiers.
		Entity delay = new Entity();
		attachChild(delay);
		// The leading 2 s delay starts the first row animation while the black cover is still
		// fading.
		delay.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(2), one, two, three));
	}

	/**
	 * The slot arrives as a final parameter, captured by the listener below; it shadows the field
	 * index.
	 */
	private void missionOut(final int index)
	{
		// Registered on the coin's sequence, so it fires once all three coin scales finish, 2 s
		// after start.
		IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() // this listener is called when the coin animation finishes
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// If the new assignment is NO_MISSION, the replacement row stays hidden and the
				// slot looks empty.
				if(currentMission[index].getId() != Mission.NO_MISSION)
    			{
    				missionIn(index);
    			}
			}

		};
		
		if(!GameManager.INSTANCE.isMute())
			resourcesManager.sfxCompra.play();
		
		// The coin grows to 1.5 and back in the first second, then shrinks to nothing over the
		// next second.
		coin2[index].registerEntityModifier(new SequenceEntityModifier(listener, new ScaleModifier(0.5f, 1, 1.5f), new ScaleModifier(0.5f, 1.5f, 1), new ScaleModifier(1, 1f, 0f)));
		// The other pieces wait 1 s and then shrink alongside the coin, so the whole row is gone
		// at 2 s.
		icon2[index].registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1), new ScaleModifier(1, 1f, 0f)));
		objective2[index].registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1), new ScaleModifier(1, 1f, 0f)));
		reward2[index].registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1), new ScaleModifier(1, 1f, 0f)));
	}

	private void missionIn(int index)
	{
		// Made visible and grown from scale 0 to 1 over 1 s.
		coin[index].setVisible(true);
		icon[index].setVisible(true);
		objective[index].setVisible(true);
		reward[index].setVisible(true);
		coin[index].registerEntityModifier(new ScaleModifier(1, 0, 1));
		icon[index].registerEntityModifier(new ScaleModifier(1, 0, 1));
		objective[index].registerEntityModifier(new ScaleModifier(1, 0, 1));
		reward[index].registerEntityModifier(new ScaleModifier(1, 0, 1));
		
	}

	/*
	 * method to check if it is necessary to show a popup of rate, deluxe pack or double gold
	 */
	private void popups() {
		// At most one dialog, or else the interstitial, is shown per visit.
		boolean showDeluxePack = false;
		boolean showDoubleGold = false;
		DLog.d("IRATE", "Last Level = "+GameManager.INSTANCE.getLastLevel());
		DLog.d("IRATE", "Min Level = 7");
		DLog.d("IRATE", "Total times Played = "+GameManager.INSTANCE.getTotalTimesPlayed());
		DLog.d("IRATE", "Last iRate = "+GameManager.INSTANCE.getIRateLast());
		// The rate prompt needs the minimum level, plus either more than the minimum play count
		// before the first prompt, or at least the interval since the last one. For example, with
		// an interval of 10 and the last prompt at play 20, it reappears at play 30.
		if(GameManager.INSTANCE.getLastLevel() >= Constants.APPRATER_LEVEL_MIN &&((!GameManager.INSTANCE.getIRateFirst() && GameManager.INSTANCE.getTotalTimesPlayed() > Constants.APPRATER_MIN_TIMES_PLAYED) || (GameManager.INSTANCE.getIRateFirst() && (GameManager.INSTANCE.getTotalTimesPlayed() - GameManager.INSTANCE.getIRateLast()) >= Constants.APPRATER_INTERVAL_MIN)))
		{
			// Android dialogs must be created on the UI thread, so the work is posted there.
			resourcesManager.activity.runOnUiThread(new Runnable()
     		{ 
     	         @Override
     	         public void run()
     	         {
     	        	 // Offline returns before the counters update, so a skipped prompt is not
     	        	 // recorded and is retried on a later visit.
     	        	 if(!activity.isOnline())
     	        		 return;
     	        	 GameManager.INSTANCE.updateIRateFirst();
     	        	 GameManager.INSTANCE.updateIRateLast();
     	             AppRater.showRateDialog(ResourcesManager.INSTANCE.activity);
    	         }
     		});
		}
		else
		{
			if(GameManager.INSTANCE.getLastLevel() >= Constants.POPUP_DELUXEPACK_LEVEL_MIN)
			{
				// The trigger advances only at or above the minimum level, and it is compared
				// after this visit's increment.
				GameManager.INSTANCE.updatePopupDeluxePackTrigger();
				if(GameManager.INSTANCE.getPopupDeluxePackTrigger() >= Constants.POPUP_DELUXEPACK_TRIGGER_MAX)
				{
					if(!GameManager.INSTANCE.didBuyDeluxePack())
					{
						showDeluxePack = true;
					}
				}
			}
			
			// Reads trigger2 before updatePopupDoubleGoldTrigger2() runs below, so the decision
			// uses the value from before this visit.
			if(GameManager.INSTANCE.getPopupDoubleGoldTrigger() >= Constants.POPUP_DOUBLEGOLD_TRIGGER_MAX && GameManager.INSTANCE.getPopupDoubleGoldTrigger2())
			{
				showDoubleGold = true;
			}
			GameManager.INSTANCE.updatePopupDoubleGoldTrigger2();
		    // Deluxe takes priority over double gold; clearing the flag stops the deluxe popup
		    // repeating until something sets it true again.
		    if(showDeluxePack && GameManager.INSTANCE.showDeluxePopUp())
		    {
		    	GameManager.INSTANCE.setShowDeluxePopUp(false);
		    	GameManager.INSTANCE.updatePopupDeluxePack();
		    	activity.runOnUiThread(new Runnable()
		     		{
		     	         @Override
		     	         public void run()
		     	         {
		     	        	 // Custom TextViews give the dialog a centred title and message with
		     	        	 // set text sizes.
		     	        	 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		     	     		 TextView title = new TextView(activity);
		     	     		 title.setText("Deluxe Pack");
		     	             title.setPadding(10, 15, 10, 5);
		     	             title.setGravity(Gravity.CENTER);
		     	             title.setTextSize(23);
		     	             
		     	             builder.setCustomTitle(title);
		     	             TextView msg = new TextView(activity);
		     	             msg.setText("Unlock all Game Features!");
		     	             msg.setPadding(10, 5, 10, 15);
		     	             msg.setGravity(Gravity.CENTER);
		     	             msg.setTextSize(18);
		     	             
		     	             builder.setView(msg);
		     	        
		     	             builder.setCancelable(true);
		     	             
		     	             builder.setPositiveButton("Oh, Yeah!",
		     	                 new DialogInterface.OnClickListener() {
		     	                     @Override
		     	                     public void onClick(DialogInterface dialog, int id) {
		     	                    	 FlurryAgent.logEvent("PopUp Deluxe Pack Yes");
		     	                    	 // Connectivity is checked again at tap time, since the
		     	                    	 // dialog may sit open after the connection drops.
		     	                    	 if(!activity.isOnline())
		     	                    	 {
		     	                    		 Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
		     	                    	 }
		     	                    	 else 
		     	                    	 {
			     	                    	 if(iabHelper == null)
			     		                    	 iabHelper = activity.mHelper;
			    		 		             
			     		 		             // The purchase starts only when online, callRestore()
			     		 		             // returns true and the pack is not already owned.
			     		 		             if(activity.isOnline() && activity.callRestore() && !GameManager.INSTANCE.didBuyDeluxePack())
			     		 		             {
			     		 		            	 // Clears the helper's async-operation flag before
			     		 		            	 // launching a new purchase flow.
			     		 		            	 iabHelper.flagEndAsync();
					     		                 iabHelper.launchPurchaseFlow(activity, "temple.deluxepack", 1056, iabHelper.mPurchaseListener);
			        				 		}
		     	                    	 }
			     		             }
		     	                 });
		     	             
		     	             builder.setNegativeButton("No, Thanks...",
	      	                 new DialogInterface.OnClickListener() {
	      	                     @Override
	      	                     public void onClick(DialogInterface dialog, int id) {
	      	                    	 FlurryAgent.logEvent("PopUp Deluxe Pack No");
	      	                     }
	      	                 });
		     	             
		     	             AlertDialog dialog = builder.create();
		     	             dialog.show();
		     	         }
		     		});
		    }
			else if(showDoubleGold)
			{
				GameManager.INSTANCE.updatePopupDoubleGold();
				activity.runOnUiThread(new Runnable()
	     		{
	     	         @Override
	     	         public void run()
	     	         {
	     	        	 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	     	     		 TextView title = new TextView(activity);
	     	     		 title.setText("Want more Gold?");
	     	             title.setPadding(10, 15, 10, 5);
	     	             title.setGravity(Gravity.CENTER);
	     	             title.setTextSize(23);
	     	             
	     	             builder.setCustomTitle(title);
	     	             TextView msg = new TextView(activity);
	     	             msg.setText("Double the gold value from now on!");
	     	             msg.setPadding(10, 5, 10, 15);
	     	             msg.setGravity(Gravity.CENTER);
	     	             msg.setTextSize(18);
	     	             
	     	             builder.setView(msg);
	     	        
	     	             builder.setCancelable(true);
	     	             
	     	             builder.setPositiveButton("Oh, Yeah!",
	     	                 new DialogInterface.OnClickListener() {
	     	                     @Override
	     	                     public void onClick(DialogInterface dialog, int id) {
	     	                    	 FlurryAgent.logEvent("PopUp Double Gold Yes");
	     	                    	 if(!activity.isOnline())
	     	                    	 {
	     	                    		 Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
	     	                    	 }
	     	                    	 else 
	     	                    	 {
		     	                    	 if(iabHelper == null)
		     		                    	 iabHelper = activity.mHelper;
		    		 		             
		     		 		             // Same gating as the deluxe purchase, but checks the
		     		 		             // double-coins entitlement instead.
		     		 		             if(activity.isOnline() && activity.callRestore() && !GameManager.INSTANCE.hasDoubleCoins())
		     		 		             {
		     		 		            	 iabHelper.flagEndAsync();
				     		                 iabHelper.launchPurchaseFlow(activity, "temple.doublecoins", 1056, iabHelper.mPurchaseListener);
		        				 		}
	     		 		             }
	     	                     }
	     	                 });
	     	             
	     	             builder.setNegativeButton("No, Thanks...",
    	                 new DialogInterface.OnClickListener() {
    	                     @Override
    	                     public void onClick(DialogInterface dialog, int id) {
    	                    	 FlurryAgent.logEvent("PopUp Deluxe Pack No");
    	                     }
    	                 });
	     	             
	     	             AlertDialog dialog = builder.create();
	     	             dialog.show();
	     	         }
	     		});
			}
			else
			{
				// With no dialog to show, the placement is set before the interstitial is
				// requested.
				activity.setPlacement("finalscreen");
				activity.showInterstitial();
			}
		}
	}

	//---------------------------------------------
    // CALLBACKS
    //---------------------------------------------

	/*
	 * Method called when a menu item is clicked, on this scene or in children scenes
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		
		// The click sound plays for every item, before any scene switch.
		if(!GameManager.INSTANCE.isMute())
			resourcesManager.sfxClick.play();
		
		switch(pMenuItem.getID())
        {
            case RETRY:
            	// Retry always restarts from level 1.
            	GameManager.INSTANCE.setLevel(1);
            	SceneManager.INSTANCE.loadGameScene(engine);
                return true;
            case SHOP:
            	// Records this scene as the origin before switching to the shop.
            	GameManager.INSTANCE.setPreviousScene(getSceneType());
            	SceneManager.INSTANCE.loadShopScene(engine);
            	return true;
            case MOREGAMES:
            	if(activity.isOnline())
            	{
            		// While the waiting flag stays set, further taps do not call the app wall
            		// again.
            		if(!GameManager.INSTANCE.isWaitingForMoreGames())
            		{
            			GameManager.INSTANCE.setWaitingMoreGames(true);
            			activity.callAppWall();
            		}
            	}
            	else
            		Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
            	return true;
            case NO_ADS:
            	// The flag is set where the purchase flow starts, so further taps do nothing while it stays set.
            	if(!GameManager.INSTANCE.getDoingPurchase()) 
            	{ 
            		// Already owning no-ads makes the tap do nothing beyond the click sound.
            		if(!GameManager.INSTANCE.hasNoAds())
            		{
            			if(!activity.isOnline())
            			{
            				Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
            				return true;
            			}
            			
            			if(iabHelper == null)
	                    	iabHelper = activity.mHelper;
		             
            			// Ownership is re-checked after callRestore(), and the purchase flag is
            			// set just before the flow launches.
            			if(activity.isOnline() && activity.callRestore() && !GameManager.INSTANCE.hasNoAds())
            			{
            				GameManager.INSTANCE.setDoingPurchase(true);
            				iabHelper.flagEndAsync();
            				iabHelper.launchPurchaseFlow(activity, "temple.noads", 1056, iabHelper.mPurchaseListener);
		 				}
            		}
            	}
            	return true;
            case MENU:
            	SceneManager.INSTANCE.loadMainMenuScene(engine);
                return true;
            // Any unknown ID returns false, reporting the click as unhandled.
            default:
                return false;
        }
	}
}
