/*
 * Builds and runs the main menu: createScene registers this scene with SceneManager, centres the
 * camera, starts the menu music unless muted, then adds the background sprites and the buttons.
 * Play, Shop and More Games are items of a MenuScene child scene. Their clicks come back through
 * onMenuItemClicked and are dispatched by item ID. The sound toggle is a separate touch area on
 * this scene; it flips GameManager's mute flag and swaps which of two stacked sprites is visible.
 * disposeScene tears down the child menu before this scene.
 */
package com.jalnolor.templeadventure.scenes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jalnolor.templeadventure.system.DLog;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;
import com.jalnolor.templeadventure.util.Utils;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.BaseMenuItemDecorator;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener
{	
	private Entity btnSound;
	private Sprite btnSoundOn;
	private Sprite btnSoundOff;
	private BaseMenuItemDecorator btnPlay;
	private IMenuItem btnShop;
	private IMenuItem btnMoreGames;
	
	private Sprite playLabel;
	private Sprite menuHero;
	private Sprite logo;
	
	private MenuScene menuChildScene;
	private Sprite background;
	
	/**
	 * Menu item IDs passed to each SpriteMenuItem and matched in the switch of onMenuItemClicked,
	 * so they must stay distinct.
	 */
	final int PLAY = 0;
	final int SHOP = 1;
	final int MOREGAMES = 2;
	
	@Override
	public void createScene()
	{		
		SceneManager.INSTANCE.setScene(this);
		
		camera.setCenter(CAMERA_W*0.5f, CAMERA_H*0.5f);
		
		//Background Music
		if(!GameManager.INSTANCE.isMute())
		{
			// The isPlaying check keeps a returning visit from restarting the track;
			// resourcesManager.bgm is only reassigned when playback starts here.
			if(!resourcesManager.bgmMenu.isPlaying())
			{
				resourcesManager.bgmMenu.play();
				resourcesManager.bgm = resourcesManager.bgmMenu;
			}
			else
			{
				DLog.d("MainMenu", "Music is already being played.");
			}
		}
		createBackground();
		createButtons();
	}

	@Override
	public void onBackKeyPressed() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Quit the Game?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				// System.exit ends the whole process rather than just leaving this scene.
				System.exit(0);   
			}
		});
		
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				// User cancelled the dialog
			}
		});
		// Create the AlertDialog
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public SceneType getSceneType() 
	{
		return SceneType.SCENE_MAINMENU;
	}

	@Override
	public void disposeScene() 
	{
		// The child menu scene is torn down first because createButtons attached it with
		// setChildScene. btnSound is unregistered separately because it was registered as a touch
		// area on this scene, not on the menu.
		menuChildScene.clearChildScene();
		menuChildScene.detachSelf();
		menuChildScene.dispose();
		
		unregisterTouchArea(btnSound);
		detachChildren();
		this.reset();
		detachSelf();
		dispose();
	}
	
	public void createBackground()
	{	
		background = new Sprite(0, 0, resourcesManager.mainMenuBackground, vbom);
		background.setPosition(CAMERA_W*0.5f, background.getHeight()*0.5f);
		
		menuHero = new Sprite(0,0, resourcesManager.menuHero, vbom);
		menuHero.setPosition(CAMERA_W*0.215f, CAMERA_H*0.32f);
		
		logo = new Sprite(0,0, resourcesManager.logo_region, vbom);
		logo.setPosition(CAMERA_W*0.43f, CAMERA_H*0.81f);
		
		this.attachChild(background);
		this.attachChild(menuHero);
		this.attachChild(logo);	
	}
	
	public void createScores()
	{			
	}
	
	public void createButtons()
	{			
		menuChildScene = new MenuScene(camera);
		menuChildScene.setBackgroundEnabled(false);
		
		//Play button
		btnPlay = new BaseMenuItemDecorator(new SpriteMenuItem(PLAY, resourcesManager.btnPlay_region, vbom)){
			@Override
			public void onMenuItemSelected(IMenuItem pMenuItem)
			{				
				pMenuItem.registerEntityModifier(new SequenceEntityModifier(
						new ScaleModifier(0.3f,1f,0.8f),
						new RotationModifier(0.3f,0,30),
						new RotationModifier(0.3f,30,0)));
			}
			@Override
			protected void onMenuItemUnselected(IMenuItem pMenuItem) 
			{				
				pMenuItem.registerEntityModifier(new ScaleModifier(0.3f,0.8f,1f));
			}
			@Override
			protected void onMenuItemReset(IMenuItem pMenuItem)
			{				
				pMenuItem.registerEntityModifier(new ScaleModifier(0.3f,0.8f,1f));
			}
		};
		btnPlay.setPosition(CAMERA_W*0.8f, CAMERA_H*0.37f);
		playLabel = new Sprite(0,0, resourcesManager.playLabel_region, vbom);
		// The label sits under the button, offset by 0.6 of their summed heights. For example, a
		// 100 px button and a 40 px label put the label 84 px below the button's centre.
		playLabel.setPosition(btnPlay.getX(), btnPlay.getY() - 0.6f*(btnPlay.getHeight() + playLabel.getHeight()));
		attachChild(playLabel);
		

		//Shop button
		btnShop = new ScaleMenuItemDecorator(new SpriteMenuItem(SHOP, resourcesManager.btnShop_region, vbom),0.8f,1f);
		btnShop.setPosition(CAMERA_W*0.46f, CAMERA_H*0.35f);
		
		//More Games button
		btnMoreGames = new ScaleMenuItemDecorator(new SpriteMenuItem(MOREGAMES, resourcesManager.btnMoreGames_region, vbom),0.8f,1f);
		// More Games is stacked 1.3 Shop-heights below Shop. For example, an 80 px tall Shop
		// button puts it 104 px lower.
		btnMoreGames.setPosition(btnShop.getX(), btnShop.getY() - btnShop.getHeight()*1.3f);
		
		
		//Sound Button	
		btnSoundOn = new Sprite(0,0, resourcesManager.btnSoundOn_region,vbom);
		btnSoundOff = new Sprite(0,0, resourcesManager.btnSoundOff_region,vbom);
		
		// btnSound is an invisible Entity used only as the hit area, sized from the two sprites.
		// Both sprites are placed at its position, and their visibility shows the current mute
		// state.
		btnSound = new Entity(CAMERA_W*0.9f,CAMERA_H*0.95f, btnSoundOn.getWidth(), btnSoundOff.getHeight())
		{
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,final float pTouchAreaLocalX,final float pTouchAreaLocalY) 
			{
				// Only ACTION_DOWN toggles, so one tap flips the state once. This resumes or
				// pauses bgmMenu itself, not resourcesManager.bgm. Returning false leaves the
				// event unconsumed.
				if (pSceneTouchEvent.isActionDown()) 
				{
					if(GameManager.INSTANCE.isMute())
					{
						resourcesManager.bgmMenu.resume();
						GameManager.INSTANCE.setMute(false);
						btnSoundOn.setVisible(true);
						btnSoundOff.setVisible(false);
					}
					else
					{
						resourcesManager.bgmMenu.pause();
						GameManager.INSTANCE.setMute(true);
						btnSoundOn.setVisible(false);
						btnSoundOff.setVisible(true);
					}
				}
		    	return false;
		    }
		};
		
		btnSoundOn.setPosition(btnSound.getX(), btnSound.getY());
		btnSoundOff.setPosition(btnSound.getX(), btnSound.getY());
		// Both sprites start visible, so the one that doesn't match the stored mute flag is
		// hidden.
		if(GameManager.INSTANCE.isMute())
			btnSoundOn.setVisible(false);
		else
			btnSoundOff.setVisible(false);
		
		attachChild(btnSoundOff);
		attachChild(btnSoundOn);
		
		attachChild(btnSound);
		registerTouchArea(btnSound);

		
		menuChildScene.addMenuItem(btnPlay);
        menuChildScene.addMenuItem(btnShop);
        menuChildScene.addMenuItem(btnMoreGames);
        
        setChildScene(menuChildScene);
        
        // Menu clicks from the child scene are routed to onMenuItemClicked below, where they are
        // dispatched by the IDs set above.
        menuChildScene.setOnMenuItemClickListener(this);
        
	}
	
	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY)  
	{
		DLog.d("MenuScene","Click");
		// The click sound is skipped when muted, the same rule the background music follows.
		if(!GameManager.INSTANCE.isMute())
			resourcesManager.sfxClick.play();
		switch(pMenuItem.getID())
		{
		case PLAY:
			SceneManager.INSTANCE.loadCharacterScene(engine);		
			return false;
		case SHOP:
			// The menu is recorded as the previous scene before the shop loads.
			GameManager.INSTANCE.setPreviousScene(this.getSceneType());
			SceneManager.INSTANCE.loadShopScene(engine);	
			return false;
		case MOREGAMES:
			// Offline taps show a toast and return true; every other path returns false.
			if (!activity.isOnline()) 
			{
				Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
				return true;
			}
			// The waiting flag is set before callAppWall, so further taps do nothing while the
			// flag stays set.
			if(GameManager.INSTANCE.isWaitingForMoreGames()==false)
			{
				GameManager.INSTANCE.setWaitingMoreGames(true);
				activity.callAppWall();
			}
			return false;
		default:
			return false;
		}
	}

}
