/*
 * The shop screen: a vertically scrolling list of coin-priced power-up upgrades, coin-priced extra
 * lives and real-money items sold through in-app billing, framed by a fixed header showing coins
 * and lives and a footer with Back and More Gold buttons. createScene builds the parts in a set
 * order. Two listeners then route clicks: the fixed MenuScene listener handles navigation, and the
 * ScrollLayer2 listener handles purchases. Coin purchases update GameManager and then refresh the
 * on-screen counters. Billing purchases finish asynchronously in purchaseFinishedListener, which
 * rearranges the remaining scroll items. The ownership flags, the price table and the animated
 * coin counter are state shared by these paths.
 */
package com.jalnolor.templeadventure.scenes;

import static com.jalnolor.templeadventure.system.Character.CHARACTER_GIRL;
import static com.jalnolor.templeadventure.system.Character.CHARACTER_KID;
import static com.jalnolor.templeadventure.system.game.PowerUpType.POWERUPTYPE_FLOORDELAY;
import static com.jalnolor.templeadventure.system.game.PowerUpType.POWERUPTYPE_MAGNET;
import static com.jalnolor.templeadventure.system.game.PowerUpType.POWERUPTYPE_SLOWFALL;
import static com.jalnolor.templeadventure.system.game.PowerUpType.POWERUPTYPE_SUPERJUMP;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jalnolor.templeadventure.system.DLog;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;
import com.jalnolor.templeadventure.system.game.PowerUpType;
import com.jalnolor.templeadventure.util.IabHelper;
import com.jalnolor.templeadventure.util.IabResult;
import com.jalnolor.templeadventure.util.Purchase;
import com.jalnolor.templeadventure.util.Utils;
import com.flurry.android.FlurryAgent;

import java.text.NumberFormat;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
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
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * Serves as the listener for two menus: the fixed MenuScene that holds the header and footer
 * items, and the ScrollLayer2 that holds the scrolling shop items and also reports when the list
 * reaches either end of its range.
 */
public class ShopScene extends BaseScene implements MenuScene.IOnMenuItemClickListener,
		ScrollLayer2.IOnScrollMenuItemClickListener {

	//---------------------------------------------
	// Button IDs
	//---------------------------------------------

	private static final int BACK = 0;
	/**
	 * IDs for items added to shopChildScene, dispatched by the three-argument onMenuItemClicked.
	 */
	private static final int MOREGOLD = 1;
	private static final int COIN_GET_GOLD = 2;

	/**
	 * IDs for items added to scrollLayer. They overlap with the fixed menu's IDs (BACK and
	 * SUPERJUMP are both 0), which is harmless because each set is dispatched by a separate
	 * listener.
	 */
	private static final int SUPERJUMP 	= 0;
	private static final int MAGNET 	= 1;
	private static final int FLOORDELAY	= 2;
	private static final int SLOWFALL 	= 3;
	private static final int DELUXE_PACK = 4;
	private static final int DOUBLE_COINS = 5;
	private static final int CHALICE 	= 6;
	private static final int JAR 		= 7;
	private static final int FOUNTAIN 	= 8;
	
	private static final int GIRL = 9;
	private static final int KID = 10;
	
	/**
	 * Highest power-up level. It also sizes the five level pips per row and the six-entry price
	 * table.
	 */
	static final int MAX_LEVEL = 5;
	
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------

	private ScrollLayer2 scrollLayer;

	/**
	 * Full-screen rectangle at half alpha that dims the background beneath the scroll list.
	 */
	private Rectangle blackLayer;
	private Rectangle window;
	private Sprite background;
	private Sprite frontLayerShop;
	private Sprite titleShop;

	private Sprite titleUpgradesShop;
	/**
	 * Four backing panels, one per power-up row. Each row's icon, pips, coin sprite and price are
	 * attached to its panel.
	 */
	private Sprite[] backLayerShop;

	private Sprite jumpButton;
	private Sprite[] jumpLevelIcon;
	private Sprite[] jumpEmptyIcon;
	private Sprite magnetButton;
	private Sprite[] magnetLevelIcon;
	private Sprite[] magnetEmptyIcon;
	private Sprite delayButton;
	private Sprite[] delayLevelIcon;
	private Sprite[] delayEmptyIcon;
	private Sprite slowfallButton;
	private Sprite[] slowfallLevelIcon;
	private Sprite[] slowfallEmptyIcon;

	private Text[] upgradeTitle;
	private Text[] upgradeSubTitle;
	/**
	 * Plus buttons for the four upgrade rows, registered as scroll menu items with the
	 * SUPERJUMP..SLOWFALL IDs.
	 */
	private ScaleMenuItemDecorator[] plusBtn;
	private Text[] btnTitle;
	private Text[] btnSubTitle;
	private Text[] saveMePrice;
	private Sprite[] coins;

	private Sprite titleSaveMeShop;

	private Sprite iconChaliceShop;
	private Sprite iconJarShop;
	private Sprite iconFountainShop;
	private Sprite deluxePack;
	private Sprite doubleCoins;
	
	private Sprite boyShopIcon;
	private Sprite girlShopIcon;
	private Text unlockGirl;
	private Text unlockBoy;
	
	/**
	 * Scroll buttons for the three save-me items: chalice, jar and fountain, in that order.
	 */
	private ScaleMenuItemDecorator[] emptyButton;
	private ScaleMenuItemDecorator deluxeButton;
	private ScaleMenuItemDecorator doubleButton;
	private ScaleMenuItemDecorator kidButton;
	private ScaleMenuItemDecorator girlButton;

	private Sprite titleChar;
	
	private IMenuItem backLayerCoin;
	private Text playerCoins;
	private Sprite shopCoinDisplay;

	private Sprite backLayerChalice;
	private Text playerLives;

	/**
	 * Fixed menu for the coin panel, Back and More Gold. It is set as this scene's child scene, so
	 * these items stay put while the list scrolls.
	 */
	private MenuScene shopChildScene;
	private IMenuItem btnBack;
	private IMenuItem btnGetMoreGold;

	private Sprite topArrow;
	private Sprite bottomArrow;
	
	/**
	 * Fetched from the activity the first time a billing item is clicked, so it is null until
	 * then.
	 */
	private IabHelper iabHelper;
    private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;
	
	/**
	 * Local copy of what the player owns. It is read when the list is built and updated by the
	 * purchase listener to decide which buttons exist and where the remaining ones move.
	 */
	private boolean kidBought, girlBought, doubleCoinsBought, deluxePackBought;

	/**
	 * Coin cost of the next upgrade, indexed by the current level (0..MAX_LEVEL).
	 */
	int[] upgradePrice;
	
	private Text jumpPrice;
	private Text magnetPrice;
	private Text delayPrice;
	private Text slowfallPrice;

	
	//---------------------------------------------
	// Class logic
	//---------------------------------------------
	
	/** Methods to be implemented on each Scene */
	@Override
	public void createScene() {
		// Registers this scene with SceneManager as the current one before any child is built.
		SceneManager.INSTANCE.setScene(this);
		
		// Rewinds the menu music only when sound is on and the track is not already playing.
		// Nothing here starts playback.
		if(!GameManager.INSTANCE.isMute() && !resourcesManager.bgmMenu.isPlaying()){ //bgm
			resourcesManager.bgmMenu.seekTo(0);
		}
		
		// Built before any billing button exists. It also clears a purchase-in-progress flag that
		// may be left over from an earlier visit.
		createPurchaseListener();
		// The transparent touch window is attached first, so it is drawn beneath everything
		// attached after it.
		shopWindow();
		// Must come before createButtons, which attaches items to scrollLayer and adds
		// backLayerCoin to the menu. createArrows then reads the positions of backLayerCoin and
		// btnBack, so it must come last.
		createBackground();
		createButtons();
		createArrows();
		
		animateScroll();
		// Baseline for the coin count-down in updatePlayerCoinsDisplay. It is taken after
		// building, when no coins have been spent yet.
		coinsBeforePurchase = GameManager.INSTANCE.getTotalCoins();
	}
	
	private int coinsBeforePurchase, coinsAfterPurchase;
	
	/**
	 * After a one-second timer, slides the list by -1.2×CAMERA_H over 1.3 seconds, the negative of
	 * the +1.2×CAMERA_H offset that createBackground applied to the scroll layer.
	 */
	private void animateScroll() {
		registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				scrollLayer.slide(0, -1.2f*CAMERA_H, 1.3f);
			}
		}));
	}
	
	@Override
	public void onBackKeyPressed() {
		// Returns to the main menu when the shop was opened from there, and to the final screen
		// otherwise.
		if(GameManager.INSTANCE.getPreviousScene() == SceneType.SCENE_MAINMENU){
			SceneManager.INSTANCE.loadMainMenuScene(engine);
		}else{
			SceneManager.INSTANCE.loadFinalScreenScene(engine);
		} 
	}
	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_SHOP;
	}

	/* The following method is called before the scene is disposed to delete all the child sprites,
	 * detach this scene and dispose the whole scene. */
	@Override
	public void disposeScene() {
		DLog.d("ShopScene", "Dispose");
		// Tears down the child menu scene and the scroll layer first, then detaches, resets and
		// disposes this scene.
		shopChildScene.clearChildScene();
		shopChildScene.detachSelf();
		shopChildScene.dispose();
		scrollLayer.finish();
		DLog.d("ShopScene", "Dispose: end");
		this.detachChildren();
		this.reset();
		this.detachSelf();
		this.dispose();
	}



	//---------------------------------------------
	// GUI
	//---------------------------------------------
	
	private void createBackground() {

		background = new Sprite(CAMERA_W*0.5f, CAMERA_H*0.5f, resourcesManager.commonBackground_region, vbom);
		// The two constructions differ only in the fifth argument, 1.9×CAMERA_H with the tutorial
		// and 2×CAMERA_H without. The tutorial path also adds two text lines above the first
		// upgrade in createButtons.
		if(GameManager.INSTANCE.showShopTutorial){
			scrollLayer = new ScrollLayer2(this, this, CAMERA_W*0.5f, -0.045f*CAMERA_H, CAMERA_W
					, 1.9f*CAMERA_H, -0.045f*CAMERA_H, 1f*CAMERA_H);
		}else{
			scrollLayer = new ScrollLayer2(this, this, CAMERA_W*0.5f, -0.045f*CAMERA_H, CAMERA_W
					, 2f*CAMERA_H, -0.045f*CAMERA_H, 1f*CAMERA_H);
		}
		// Starts the list 1.2×CAMERA_H higher than its constructed position; animateScroll slides
		// it back.
		scrollLayer.setPosition(scrollLayer.getX(), scrollLayer.getY() + 1.2f*CAMERA_H);
		blackLayer = new Rectangle(CAMERA_W*0.5f, CAMERA_H*0.5f, CAMERA_W, CAMERA_H, vbom);
		// Colour 0 makes it black, and alpha 0.5 lets the background show through at half
		// strength.
		blackLayer.setColor(0);
		blackLayer.setAlpha(0.5f);
		frontLayerShop = new Sprite(CAMERA_W*0.5f, CAMERA_H*0.5f, resourcesManager.frontLayerShop_region, vbom);
		titleShop = new Sprite(CAMERA_W*0.5f, 0.92f*CAMERA_H, resourcesManager.titleShop_region, vbom);
		
		// The decorator's scales are both 1, so the item itself never scales. Instead, the
		// overrides shrink the coin icon and the count to 0.9 while the item is pressed. The item
		// is added to shopChildScene in createButtons, and its COIN_GET_GOLD ID opens the
		// get-more-gold scene.
		backLayerCoin = new ScaleMenuItemDecorator(
				new SpriteMenuItem(COIN_GET_GOLD, resourcesManager.backLayerCoin_region, vbom) {
			@Override
			public void onSelected() {
				playerCoins.setScale(0.9f);
				shopCoinDisplay.setScale(0.9f);
			}
			@Override
			public void onUnselected() {
				playerCoins.setScale(1f);
				shopCoinDisplay.setScale(1f);
			}
		}, 1, 1);
		
		backLayerCoin.setPosition(CAMERA_W*0.5f, 0.82f*CAMERA_H);

		// Child coordinates are relative to the coin panel: 20% across and centred vertically.
		shopCoinDisplay = new Sprite(backLayerCoin.getWidth()*0.2f, backLayerCoin.getHeight()*0.5f,
				resourcesManager.shopCoinDisplay_region, vbom);
		
		shopCoinDisplay.attachChild(newShine());

		backLayerCoin.attachChild(shopCoinDisplay);
		// Formats the total with the default locale's grouping. In an English locale, 12345
		// becomes "12,345".
		playerCoins = new Text(0, 0, resourcesManager.yellowFont24,
				NumberFormat.getInstance().format(GameManager.INSTANCE.getTotalCoins())
				, vbom);
		playerCoins.setPosition(0.95f*backLayerCoin.getWidth(), backLayerCoin.getHeight()*0.5f);
		// Anchoring at x = 1 pins the text's right edge at 95% of the panel width, so the count
		// grows leftward as digits are added.
		playerCoins.setAnchorCenterX(1f);
		backLayerCoin.attachChild(playerCoins);

		// Reuses the coin panel's region at half width for the lives counter, placed at 85% across
		// and level with the coin panel.
		backLayerChalice = new Sprite(0.85f*CAMERA_W, backLayerCoin.getY(),
				resourcesManager.backLayerCoin_region, vbom);
		backLayerChalice.setWidth(backLayerChalice.getWidth()*0.5f);
		
		iconChaliceShop = new Sprite(backLayerChalice.getWidth()*0.2f, backLayerChalice.getHeight()*0.5f,
				resourcesManager.iconChaliceShop_region, vbom);
		iconChaliceShop.setScale(0.9f);
		backLayerChalice.attachChild(iconChaliceShop);
		// Capacity 10 caps how many characters later setText calls on the lives count can show.
		playerLives = new Text(0, 0, resourcesManager.yellowFont24, "" + GameManager.INSTANCE.getSaveMeQty(), 10, new TextOptions(
				HorizontalAlign.RIGHT), vbom);
		playerLives.setPosition(0.92f*backLayerChalice.getWidth(), backLayerChalice.getHeight()*0.5f);
		playerLives.setAnchorCenterX(1f);
		
		backLayerChalice.attachChild(playerLives);

		// Attach order is draw order: background, dimming layer, scroll list, front frame drawn
		// over the list, title, and lives panel last.
		attachChild(background);
		attachChild(blackLayer);
		attachChild(scrollLayer);
		attachChild(frontLayerShop);
		attachChild(titleShop);
		attachChild(backLayerChalice);
	}

	/**
	 * Builds a sparkle sprite whose two loops share one duration, picked as 0.5, 0.6 or 0.7
	 * seconds from nextInt(3). The fade loop fades in and then out, and the scale loop grows from
	 * 0 to 1.5 and back, so both cycles last 2×time (1.2 seconds for 0.6) and stay in step. Each
	 * time the fade sequence starts, the listener moves the sprite to a random point inside its
	 * parent, so the caller must attach the sprite to a parent before the first update.
	 */
	private Sprite newShine() {
		final Sprite shine = new Sprite(0, 0, resourcesManager.shopShine, vbom);
		// nextInt(3) returns 0, 1 or 2, giving 0.5, 0.6 or 0.7.
		float time = Utils.getPRNG().nextInt(3)*0.1f+0.5f;
		
		IEntityModifier.IEntityModifierListener move = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				float x = Utils.getPRNG().nextFloat();
				float y = Utils.getPRNG().nextFloat();
				// The random fractions scale to the parent's size: in a 200×80 parent, x = 0.25
				// and y = 0.5 place the sparkle at (50, 40).
				shine.setPosition(shine.getParent().getWidth()*x, shine.getParent().getHeight()*y);
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		};
		
		LoopEntityModifier fade = new LoopEntityModifier(
				new SequenceEntityModifier(move, new FadeInModifier(time), new FadeOutModifier(time)));
		
		LoopEntityModifier scale = new LoopEntityModifier(
				new SequenceEntityModifier(new ScaleModifier(time, 0, 1.5f), new ScaleModifier(time, 1.5f, 0)));
		
		shine.registerEntityModifier(scale);
		
		shine.registerEntityModifier(fade);
		
		return shine;
	}
	
	/**
	 * Creates the callback that receives in-app billing results and attaches it to
	 * purchaseFinishedListener. The callback is passed to every launchPurchaseFlow call in the
	 * scroll click handler.
	 */
	private void createPurchaseListener() {
        purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // On failure, only the purchase-in-progress flag is cleared, so another billing
                // click can launch a new flow.
                if (result.isFailure()) {
                	DLog.i("OnIabPurchaseFinishedListener", "Purchase Failed!");
                    GameManager.INSTANCE.setDoingPurchase(false);
                    return;
                }
                else {
                	
                	// Each success branch below is chosen by the purchase's SKU string. It grants
                	// the item through GameManager, shows a toast, logs an analytics event and
                	// updates the list.
                	if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxCompra.play();
                	
                    if (purchase.getSku().equals("temple.girl")) {
                    	
                    	GameManager.INSTANCE.addNewCharacter(CHARACTER_GIRL);
                        Utils.showToast(activity, "You purchased Eve Croft with Success!", 
                        			Toast.LENGTH_SHORT);
                        FlurryAgent.logEvent("Buy Character Girl with Success");
                        // After the girl character is bought, its button is removed from the list.
                        scrollLayer.removeMenuItem(girlButton);
                        
                        girlBought = true;
                        
                        // If the kid button is still listed, it moves up into the girl's old slot,
                        // 0.1×CAMERA_H below the characters header. If both characters are now
                        // owned, the header has nothing under it and is hidden.
                        if(!kidBought){
                        	kidButton.setPosition(CAMERA_W*0.5f,
                        			titleChar.getY()-CAMERA_H*0.1f);
                        }else{
                        	titleChar.setVisible(false);
                        }
                    }
                    else if (purchase.getSku().equals("temple.boy")) {
                    	
                    	GameManager.INSTANCE.addNewCharacter(CHARACTER_KID);
                    	
                        Utils.showToast(activity, "You purchased Little Jack with Success!", 
                        			Toast.LENGTH_SHORT);
                        FlurryAgent.logEvent("Buy Character Kid with Success");
                        GameManager.INSTANCE.addNewCharacter(CHARACTER_KID);
                        // The kid button is removed, and the header is hidden once the girl is
                        // owned too.
                        scrollLayer.removeMenuItem(kidButton);
                        kidBought = true;
                        if(girlBought){
                        	titleChar.setVisible(false);
                        }
                    }
                    else if(purchase.getSku().equals("temple.deluxepack")) {
                    	
                    	// The deluxe pack is recorded in GameManager, and all optional buttons
                    	// that are still listed are then taken off.
                    	GameManager.INSTANCE.boughtDeluxePack();
                    	
                    	Utils.showToast(activity, "You purchased Deluxe Pack with Success!", 
                    				Toast.LENGTH_SHORT);
                    	FlurryAgent.logEvent("Buy Deluxe Pack with Success");
                    	// The deluxe button is hidden rather than removed, and its position is
                    	// reused below for the save-me header.
                    	deluxeButton.setVisible(false);

                    	// Each of these buttons was created only while its flag was false at build
                    	// time, so the flags pick out the buttons actually in the list.
                    	if(!doubleCoinsBought){
                    		scrollLayer.removeMenuItem(doubleButton);
                    	}
                    	if(!girlBought){
                    		scrollLayer.removeMenuItem(girlButton);
                    	}
                    	if(!kidBought){
                    		scrollLayer.removeMenuItem(kidButton);
                    	}
                    	if(girlBought && kidBought){
                    		titleChar.setVisible(false);
                    	}
                    	
                    	// All flags are set, so any later success branch treats every item as
                    	// owned.
                    	deluxePackBought = true;
                    	doubleCoinsBought = true;
                    	girlBought = true;
                    	kidBought = true;
                    	
                    	// The save-me header takes the deluxe button's place, and the three
                    	// save-me buttons are re-placed 0.1, 0.2 and 0.3×CAMERA_H below it, the
                    	// same spacing createButtons uses.
                    	titleSaveMeShop.setPosition(deluxeButton);
                    	
                    	emptyButton[0].setPosition(titleSaveMeShop.getX(),
                    			titleSaveMeShop.getY()-CAMERA_H*0.1f);
                    	emptyButton[1].setPosition(titleSaveMeShop.getX(),
                    			titleSaveMeShop.getY()-CAMERA_H*0.2f);
                    	emptyButton[2].setPosition(titleSaveMeShop.getX(),
                    			titleSaveMeShop.getY()-CAMERA_H*0.3f);
                    	
                    }
                    else if(purchase.getSku().equals("temple.doublecoins")) {
                    	
                    	GameManager.INSTANCE.boughtDoubleCoins();
                    	
                    	Utils.showToast(activity, "You purchased Double Coins with Success!", 
                    				Toast.LENGTH_SHORT);
                    	FlurryAgent.logEvent("Buy Double Coins with Success");
                    	doubleCoinsBought = true;
                    	// After the double-coins button is removed, everything below it moves up
                    	// one slot.
                    	scrollLayer.removeMenuItem(doubleButton);
                    	
                    	//adjusts the titles
                    	if(!girlBought || !kidBought){
                    		// Each entity copies the position of the one above it before that one
                    		// moves, so the moves run bottom-up. With neither character owned, the
                    		// kid button takes the girl's spot, the girl button takes the
                    		// header's, and the header takes the fountain button's.
                    		if(!girlBought && !kidBought){
                    			kidButton.setPosition(girlButton);
                    			girlButton.setPosition(titleChar);
                    		}else if(!girlBought && kidBought){
                    			girlButton.setPosition(titleChar);
                    		}else if(girlBought && !kidBought){
                    			kidButton.setPosition(titleChar);
                    		}
                    		titleChar.setPosition(emptyButton[2]);
                    	}
                    	// The save-me rows shift up the same way, and their header takes the
                    	// removed double-coins button's old place.
                    	emptyButton[2].setPosition(emptyButton[1]);
                    	emptyButton[1].setPosition(emptyButton[0]);
                    	emptyButton[0].setPosition(titleSaveMeShop);
                		titleSaveMeShop.setPosition(doubleButton);
                    	
                    }
                    //any successful purchase removes the ads
                    GameManager.INSTANCE.setNoAds();
                    activity.removeAds();
                    GameManager.INSTANCE.setDoingPurchase(false);
                }
            }
        };
        
        //clears any pending purchase flag
        GameManager.INSTANCE.setDoingPurchase(false);
	}
	
	/**
	 * Full-screen transparent rectangle registered as a touch area. It stops the list scrolling
	 * when a touch lands outside the scroll band.
	 */
	private void shopWindow() {
		window = new Rectangle(0.5f*CAMERA_W, 0.5f*CAMERA_H, CAMERA_W, CAMERA_H, vbom) {

			//ON CLICK
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// The band runs from 0.1815 to 0.74 of the camera height, between the footer and
				// the header. Touches inside it return false and are not consumed; touches outside
				// it are. At a height of 800, the band is y = 145.2 to 592.
				if (0.1815f*CAMERA_H <= pSceneTouchEvent.getY() && pSceneTouchEvent.getY() <= 0.74f*CAMERA_H) {
					return false;
				} else {
					scrollLayer.scrollEnded(); // stops scrolling
					return true;
				}
			};

		};
		// Alpha 0 keeps it invisible while it still receives touches.
		window.setColor(new Color(0, 0, 0, 0));
		attachChild(window);
		registerTouchArea(window);
	}

	private void createButtons(){
		// Menu for the fixed header and footer items. Its background is disabled so the scene
		// below shows through.
		shopChildScene = new MenuScene(camera);
		shopChildScene.setBackgroundEnabled(false);

		btnBack = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BACK, resourcesManager.btnBack_region, vbom), 0.8f, 1f);
		btnGetMoreGold = new ScaleMenuItemDecorator(
				new SpriteMenuItem(MOREGOLD, resourcesManager.btnMoreGold_region, vbom), 0.8f, 1);
		// Two independent sparkles on the More Gold button, each with its own random duration and
		// positions.
		btnGetMoreGold.attachChild(newShine());
		btnGetMoreGold.attachChild(newShine());

		btnBack.setPosition(0.26f*CAMERA_W, 0.15f*CAMERA_H);
		btnGetMoreGold.setPosition(0.68f*CAMERA_W, btnBack.getY());

		shopChildScene.addMenuItem(backLayerCoin);
		shopChildScene.addMenuItem(btnBack);
		shopChildScene.addMenuItem(btnGetMoreGold);

		setChildScene(shopChildScene);
		shopChildScene.setOnMenuItemClickListener(this);
		
		// Ownership is read once here. Later changes come only through the purchase listener.
		girlBought = GameManager.INSTANCE.isCharacterAvailable(CHARACTER_GIRL);
		kidBought = GameManager.INSTANCE.isCharacterAvailable(CHARACTER_KID);
		
		doubleCoinsBought = GameManager.INSTANCE.hasDoubleCoins();
		
		deluxePackBought = GameManager.INSTANCE.didBuyDeluxePack();
		
		backLayerShop = new Sprite[4];
		plusBtn = new ScaleMenuItemDecorator[4];
		emptyButton = new ScaleMenuItemDecorator[3];
		
		// Has MAX_LEVEL+1 entries, so indexing by the current level stays in range even at the
		// maximum. Level 0 costs 50, and level 4 costs 2000 to reach level 5.
		upgradePrice = new int[MAX_LEVEL+1];
		upgradePrice[0] = 50;
		upgradePrice[1] = 200;
		upgradePrice[2] = 500;
		upgradePrice[3] = 1000;
		upgradePrice[4] = 2000;
		// A zero price at the maximum level means the affordability checks always pass there, so a
		// "MAX" label is never dimmed.
		upgradePrice[5] = 0;
		
		
		upgradeTitle = new Text[4];
		upgradeSubTitle = new Text[4];
		btnTitle = new Text[7];
		btnSubTitle = new Text[7];
		saveMePrice = new Text[3];
		jumpLevelIcon = new Sprite[5];
		jumpEmptyIcon = new Sprite[5];
		magnetLevelIcon = new Sprite[5];
		magnetEmptyIcon = new Sprite[5];
		delayLevelIcon = new Sprite[5];
		delayEmptyIcon = new Sprite[5];
		slowfallLevelIcon = new Sprite[5];
		slowfallEmptyIcon = new Sprite[5];
		coins = new Sprite[7];

		//------------------------------- super jump
		titleUpgradesShop = new Sprite(0.5f*CAMERA_W, 1.7f*CAMERA_H, 
				resourcesManager.titleUpgradeShop_region, vbom);
		scrollLayer.attachChild(titleUpgradesShop);
		
		// With the tutorial on, two hint lines sit between the upgrades title and the first row,
		// and the first row title is pushed down below them.
		if(GameManager.INSTANCE.showShopTutorial){
			Text textTutorial1 = new Text(0.5f*CAMERA_W, titleUpgradesShop.getY()-0.08f*CAMERA_H,
					resourcesManager.yellowFont18, "now use the gold found to unlock", vbom);
			scrollLayer.attachChild(textTutorial1);
			Text textTutorial2 = new Text(0.5f*CAMERA_W, textTutorial1.getY()-0.04f*CAMERA_H,
					resourcesManager.yellowFont18, "and upgrade the power ups", vbom);
			scrollLayer.attachChild(textTutorial2);
			upgradeTitle[0] = new Text(0.29f*CAMERA_W, textTutorial2.getY()-0.04f*CAMERA_H,
					resourcesManager.yellowFont24, "Super Jump", vbom);
		}else{
			upgradeTitle[0] = new Text(0.29f*CAMERA_W, titleUpgradesShop.getY()-0.08f*CAMERA_H,
					resourcesManager.yellowFont24, "Super Jump", vbom);
		}
		scrollLayer.attachChild(upgradeTitle[0]);
		upgradeSubTitle[0] = new Text(0.28f*CAMERA_W, upgradeTitle[0].getY()-0.03f*CAMERA_H,
				resourcesManager.yellowFont18, "jump higher", vbom);
		scrollLayer.attachChild(upgradeSubTitle[0]);
		// Each row stacks downward from the one above: title, subtitle 0.03×CAMERA_H lower,
		// backing panel 0.04×CAMERA_H lower, and the next title 0.05×CAMERA_H below the panel.
		backLayerShop[0] = new Sprite(0.5f*CAMERA_W, upgradeSubTitle[0].getY()-0.04f*CAMERA_H,
				resourcesManager.backLayerShop_region, vbom);
		scrollLayer.attachChild(backLayerShop[0]);
		plusBtn[0] = new ScaleMenuItemDecorator(
				new SpriteMenuItem(SUPERJUMP, resourcesManager.plusButton_region, vbom), 0.8f, 1f);
		// The plus button sits on the panel's centre, shifted right by 5% of the panel width. It
		// is a scroll menu item rather than a child of the panel, so it receives clicks.
		plusBtn[0].setPosition(backLayerShop[0].getX()+0.05f*backLayerShop[0].getWidth(),
				backLayerShop[0].getY());
		scrollLayer.addMenuItem(plusBtn[0]);
		jumpButton = new Sprite(0, 0, resourcesManager.jumpButton_region, vbom);
		jumpButton.setPosition(0.6f*jumpButton.getWidth(), 0.5f*backLayerShop[0].getHeight());
		backLayerShop[0].attachChild(jumpButton);
		coins[0] = new Sprite(0.7f*backLayerShop[0].getWidth(), 0.5f*backLayerShop[0].getHeight(),
				resourcesManager.shopCoinDisplay_region, vbom);
		coins[0].setScale(0.8f);
		backLayerShop[0].attachChild(coins[0]);
		// Capacity 4 fits the longest labels this text shows, "2000" and "MAX".
		jumpPrice = new Text(0, 0, resourcesManager.yellowFont24, "", 4, vbom);
		// The label shows the price of the next level, upgradePrice[current level]. At level 5, it
		// shows "MAX" instead.
		if(getPowerUpLevel(POWERUPTYPE_SUPERJUMP) < MAX_LEVEL){
			jumpPrice.setText(""+upgradePrice[GameManager.INSTANCE.getPowerUpLevel(
					POWERUPTYPE_SUPERJUMP)]);
		}else{
			jumpPrice.setText("MAX");
		}

		jumpPrice.setPosition(0.85f*backLayerShop[0].getWidth(), 0.5f*backLayerShop[0].getHeight());
		backLayerShop[0].attachChild(jumpPrice);
		// Dims the price to 0.2 alpha when the player cannot afford it and shows it at full alpha
		// otherwise.
		if(GameManager.INSTANCE.getTotalCoins() < upgradePrice[GameManager.INSTANCE.
		                                                       getPowerUpLevel(POWERUPTYPE_SUPERJUMP)]){
			jumpPrice.setAlpha(0.2f);
		}else{
			jumpPrice.setAlpha(1f);
		}

		//-------------------------------- magnet 
		upgradeTitle[1] = new Text(0.32f*CAMERA_W, backLayerShop[0].getY()-0.05f*CAMERA_H,
				resourcesManager.yellowFont24, "Gold Magnet", vbom);
		scrollLayer.attachChild(upgradeTitle[1]);
		upgradeSubTitle[1] = new Text(0.39f*CAMERA_W, upgradeTitle[1].getY()-0.03f*CAMERA_H,
				resourcesManager.yellowFont18, "attract the gold to you", vbom);
		scrollLayer.attachChild(upgradeSubTitle[1]);
		backLayerShop[1] = new Sprite(0.5f*CAMERA_W, upgradeSubTitle[1].getY()-0.04f*CAMERA_H,
				resourcesManager.backLayerShop_region, vbom);
		scrollLayer.attachChild(backLayerShop[1]);
		plusBtn[1] = new ScaleMenuItemDecorator(
				new SpriteMenuItem(MAGNET, resourcesManager.plusButton_region, vbom), 0.8f, 1f);
		plusBtn[1].setPosition(backLayerShop[1].getX()+0.05f*backLayerShop[1].getWidth(),
				backLayerShop[1].getY());
		scrollLayer.addMenuItem(plusBtn[1]);
		// Placement reuses jumpButton's width and row 0's panel height. All four panels use
		// backLayerShop_region, so row 0's panel measures serve for each row.
		magnetButton = new Sprite(0.60f*jumpButton.getWidth(), 
				0.5f*backLayerShop[0].getHeight(), resourcesManager.magnetButton_region, vbom);
		backLayerShop[1].attachChild(magnetButton);
		coins[1] = new Sprite(0.7f*backLayerShop[0].getWidth(), 0.5f*backLayerShop[0].getHeight(),
				resourcesManager.shopCoinDisplay_region, vbom);
		coins[1].setScale(0.8f);
		backLayerShop[1].attachChild(coins[1]);

		magnetPrice = new Text(0, 0, resourcesManager.yellowFont24, "", 4, vbom);
		if(getPowerUpLevel(POWERUPTYPE_MAGNET) < MAX_LEVEL){
			magnetPrice.setText(""+upgradePrice[GameManager.INSTANCE.getPowerUpLevel(
					POWERUPTYPE_MAGNET)]);
		}else{
			magnetPrice.setText("MAX");
		}
		magnetPrice.setPosition(0.85f*backLayerShop[0].getWidth(), 0.5f*backLayerShop[0].getHeight());
		backLayerShop[1].attachChild(magnetPrice);
		if(GameManager.INSTANCE.getTotalCoins() < upgradePrice[GameManager.INSTANCE.
		                                                       getPowerUpLevel(POWERUPTYPE_MAGNET)]){
			magnetPrice.setAlpha(0.2f);
		}else{
			magnetPrice.setAlpha(1f);
		}
		
		//-------------------------------\/ delay
		upgradeTitle[2] = new Text(0.3f*CAMERA_W, backLayerShop[1].getY()-0.05f*CAMERA_H,
				resourcesManager.yellowFont24, "Floor Delay", vbom);
		scrollLayer.attachChild(upgradeTitle[2]);
		upgradeSubTitle[2] = new Text(0.42f*CAMERA_W, upgradeTitle[2].getY()-0.03f*CAMERA_H,
				resourcesManager.yellowFont18, "stop the floor for a while", vbom);
		scrollLayer.attachChild(upgradeSubTitle[2]);
		backLayerShop[2] = new Sprite(0.5f*CAMERA_W, upgradeSubTitle[2].getY()-0.04f*CAMERA_H,
				resourcesManager.backLayerShop_region, vbom);
		scrollLayer.attachChild(backLayerShop[2]);
		plusBtn[2] = new ScaleMenuItemDecorator(
				new SpriteMenuItem(FLOORDELAY, resourcesManager.plusButton_region, vbom), 0.8f, 1f);
		plusBtn[2].setPosition(backLayerShop[2].getX()+0.05f*backLayerShop[2].getWidth(),
				backLayerShop[2].getY());
		scrollLayer.addMenuItem(plusBtn[2]);
		delayButton = new Sprite(0.60f*jumpButton.getWidth(), 
				0.5f*backLayerShop[0].getHeight(), resourcesManager.delayButton_region, vbom);
		backLayerShop[2].attachChild(delayButton);
		coins[2] = new Sprite(0.7f*backLayerShop[0].getWidth(), 0.5f*backLayerShop[0].getHeight(),
				resourcesManager.shopCoinDisplay_region, vbom);
		coins[2].setScale(0.8f);
		backLayerShop[2].attachChild(coins[2]);

		delayPrice = new Text(0, 0, resourcesManager.yellowFont24, "", 4, vbom);
		if(getPowerUpLevel(POWERUPTYPE_FLOORDELAY) < MAX_LEVEL){
			delayPrice.setText(""+upgradePrice[GameManager.INSTANCE.getPowerUpLevel(
					POWERUPTYPE_FLOORDELAY)]);
		}else{
			delayPrice.setText("MAX");
		}

		delayPrice.setPosition(0.85f*backLayerShop[0].getWidth(), 0.5f*backLayerShop[0].getHeight());
		backLayerShop[2].attachChild(delayPrice);
		if(GameManager.INSTANCE.getTotalCoins() < upgradePrice[GameManager.INSTANCE.
		                                                       getPowerUpLevel(POWERUPTYPE_FLOORDELAY)]){
			delayPrice.setAlpha(0.2f);
		}else{
			delayPrice.setAlpha(1f);
		}

		//-------------------------------\/ gravity
		upgradeTitle[3] = new Text(0.28f*CAMERA_W, backLayerShop[2].getY()-0.05f*CAMERA_H,
				resourcesManager.yellowFont24, "Slow Fall", vbom);
		scrollLayer.attachChild(upgradeTitle[3]);
		upgradeSubTitle[3] = new Text(0.4f*CAMERA_W, upgradeTitle[3].getY()-0.03f*CAMERA_H,
				resourcesManager.yellowFont18, "control your fall better", vbom);
		scrollLayer.attachChild(upgradeSubTitle[3]);
		backLayerShop[3] = new Sprite(0.5f*CAMERA_W, upgradeSubTitle[3].getY()-0.04f*CAMERA_H,
				resourcesManager.backLayerShop_region, vbom);
		scrollLayer.attachChild(backLayerShop[3]);
		plusBtn[3] = new ScaleMenuItemDecorator(
				new SpriteMenuItem(SLOWFALL, resourcesManager.plusButton_region, vbom), 0.8f, 1f);
		plusBtn[3].setPosition(backLayerShop[3].getX()+0.05f*backLayerShop[3].getWidth(),
				backLayerShop[3].getY());
		scrollLayer.addMenuItem(plusBtn[3]);
		slowfallButton = new Sprite(0.60f*jumpButton.getWidth(), 
				0.5f*backLayerShop[0].getHeight(), resourcesManager.gravityButton_region, vbom);
		backLayerShop[3].attachChild(slowfallButton);
		coins[3] = new Sprite(0.7f*backLayerShop[0].getWidth(), 0.5f*backLayerShop[0].getHeight(),
				resourcesManager.shopCoinDisplay_region, vbom);
		coins[3].setScale(0.8f);
		backLayerShop[3].attachChild(coins[3]);
		slowfallPrice = new Text(0, 0, resourcesManager.yellowFont24, "", 4, vbom);
		if(getPowerUpLevel(POWERUPTYPE_SLOWFALL) < MAX_LEVEL){
			slowfallPrice.setText(""+upgradePrice[GameManager.INSTANCE.getPowerUpLevel(
					POWERUPTYPE_SLOWFALL)]);
		}else{
			slowfallPrice.setText("MAX");
		}
		
		slowfallPrice.setPosition(0.85f*backLayerShop[0].getWidth(), 0.5f*backLayerShop[0].getHeight());
		backLayerShop[3].attachChild(slowfallPrice);
		if(GameManager.INSTANCE.getTotalCoins() < upgradePrice[GameManager.INSTANCE.
		                                                       getPowerUpLevel(POWERUPTYPE_SLOWFALL)]){
			slowfallPrice.setAlpha(0.2f);
		}else{
			slowfallPrice.setAlpha(1f);
		}
		//------------------------------------------------------------------------------------
		//uppgrades attached to backlayers
		for(int i=0; i<MAX_LEVEL; i++){
			jumpLevelIcon[i] = new Sprite(0, 0, resourcesManager.iconFull_region, vbom);
			jumpEmptyIcon[i] = new Sprite(0, 0, resourcesManager.iconEmpty_region, vbom);
			backLayerShop[0].attachChild(jumpEmptyIcon[i]);
			backLayerShop[0].attachChild(jumpLevelIcon[i]);
			
			// Full pips are hidden from the current level upward, so level 3 shows pips 0–2 filled
			// and 3–4 empty.
			if(i >= GameManager.INSTANCE.getPowerUpLevel(POWERUPTYPE_SUPERJUMP)){
				jumpLevelIcon[i].setVisible(false);
			}
			magnetLevelIcon[i] = new Sprite(0, 0, resourcesManager.iconFull_region, vbom);
			magnetEmptyIcon[i] = new Sprite(0, 0, resourcesManager.iconEmpty_region, vbom);
			backLayerShop[1].attachChild(magnetEmptyIcon[i]);
			backLayerShop[1].attachChild(magnetLevelIcon[i]);
			if(i >= GameManager.INSTANCE.getPowerUpLevel(POWERUPTYPE_MAGNET)){
				magnetLevelIcon[i].setVisible(false);
			}
			delayLevelIcon[i] = new Sprite(0, 0, resourcesManager.iconFull_region, vbom);
			delayEmptyIcon[i] = new Sprite(0, 0, resourcesManager.iconEmpty_region, vbom);
			backLayerShop[2].attachChild(delayEmptyIcon[i]);
			backLayerShop[2].attachChild(delayLevelIcon[i]);
			if(i >= GameManager.INSTANCE.getPowerUpLevel(POWERUPTYPE_FLOORDELAY)){
				delayLevelIcon[i].setVisible(false);
			}
			slowfallLevelIcon[i] = new Sprite(0, 0, resourcesManager.iconFull_region, vbom);
			slowfallEmptyIcon[i] = new Sprite(0, 0, resourcesManager.iconEmpty_region, vbom);
			backLayerShop[3].attachChild(slowfallEmptyIcon[i]);
			backLayerShop[3].attachChild(slowfallLevelIcon[i]);
			if(i >= GameManager.INSTANCE.getPowerUpLevel(POWERUPTYPE_SLOWFALL)){
				slowfallLevelIcon[i].setVisible(false);
			}
			
			// Pip x is (0.2 + 0.06×i) of the panel width. The i = 0 branch places at 0.20, and the
			// others run from 0.26 to 0.44 for i = 4. All pips sit at half the panel height.
			if(i==0){
				jumpLevelIcon[0].setPosition(0.2f*backLayerShop[0].getWidth(),
						0.5f*backLayerShop[0].getHeight());
				jumpEmptyIcon[0].setPosition(0.2f*backLayerShop[0].getWidth(),
						0.5f*backLayerShop[0].getHeight());
				
				magnetLevelIcon[0].setPosition(0.2f*backLayerShop[0].getWidth(),
						0.5f*backLayerShop[0].getHeight());
				magnetEmptyIcon[0].setPosition(0.2f*backLayerShop[0].getWidth(),
						0.5f*backLayerShop[0].getHeight());
				
				delayLevelIcon[0].setPosition(0.2f*backLayerShop[0].getWidth(),
						0.5f*backLayerShop[0].getHeight());
				delayEmptyIcon[0].setPosition(0.2f*backLayerShop[0].getWidth(),
						0.5f*backLayerShop[0].getHeight());
				
				slowfallLevelIcon[0].setPosition(0.2f*backLayerShop[0].getWidth(),
						0.5f*backLayerShop[0].getHeight());
				slowfallEmptyIcon[0].setPosition(0.2f*backLayerShop[0].getWidth(),
						0.5f*backLayerShop[0].getHeight());
			}else{
				jumpLevelIcon[i].setPosition((0.2f+i*0.06f)*backLayerShop[0].getWidth(),
						0.5f*backLayerShop[0].getHeight());
				 jumpEmptyIcon[i].setPosition((0.2f+i*0.06f)*backLayerShop[0].getWidth(),
						 0.5f*backLayerShop[0].getHeight());
				 
				 magnetLevelIcon[i].setPosition((0.2f+i*0.06f)*backLayerShop[0].getWidth(),
							0.5f*backLayerShop[0].getHeight());
				 magnetEmptyIcon[i].setPosition((0.2f+i*0.06f)*backLayerShop[0].getWidth(),
						 0.5f*backLayerShop[0].getHeight());
				 
				 delayLevelIcon[i].setPosition((0.2f+i*0.06f)*backLayerShop[0].getWidth(),
							0.5f*backLayerShop[0].getHeight());
				 delayEmptyIcon[i].setPosition((0.2f+i*0.06f)*backLayerShop[0].getWidth(),
						 0.5f*backLayerShop[0].getHeight());
				 
				 slowfallLevelIcon[i].setPosition((0.2f+i*0.06f)*backLayerShop[0].getWidth(),
							0.5f*backLayerShop[0].getHeight());
				 slowfallEmptyIcon[i].setPosition((0.2f+i*0.06f)*backLayerShop[0].getWidth(),
						 0.5f*backLayerShop[0].getHeight());
			}
		}
		
		// One bouncing hint arrow per plus button, shown only while the tutorial is on.
		if(GameManager.INSTANCE.showShopTutorial){
			for (int i = 0; i < 4; i++) {
				final Sprite arrow = new Sprite(0, 0,
						resourcesManager.helperArrow, vbom);
				arrow.setScale(0.9f);
				arrow.setRotation(240);
				// Rotated 240 degrees and offset from the plus button by 5/3 of the arrow's width
				// to the right and 1/3 of its height up.
				arrow.setPosition(plusBtn[i].getX()+arrow.getWidth()*5f/3f,
						plusBtn[i].getY()+arrow.getHeight()*1f/3f);
				scrollLayer.attachChild(arrow);
				// Moves by (0.04, 0.05)×CAMERA_W over 0.4 seconds and back over 0.2 seconds, so
				// each loop ends where it started.
				arrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
						new MoveByModifier(0.4f, 0.04f*CAMERA_W, 0.05f*CAMERA_W),
						new MoveByModifier(0.2f,-0.04f*CAMERA_W, -0.05f*CAMERA_W))));
			}
		}
		
		
		//deluxe pack
		float height = backLayerShop[3].getY();
		// The deluxe button exists only if the pack is unowned, so deluxeButton stays null
		// otherwise.
		if(!deluxePackBought){
			height = height-0.1f*CAMERA_H;
			deluxeButton = new ScaleMenuItemDecorator(
					new SpriteMenuItem(DELUXE_PACK, resourcesManager.emptyButton_region, vbom), 0.8f, 1f);
			deluxeButton.setPosition(0.5f*CAMERA_W, height);
			scrollLayer.addMenuItem(deluxeButton);
			deluxePack = new Sprite(0.1f*deluxeButton.getWidth(), 0.5f*deluxeButton.getHeight(),
					resourcesManager.deluxePack_region, vbom);
			deluxeButton.attachChild(deluxePack);
			btnTitle[0] = new Text(0.21f*deluxeButton.getWidth(), 0.7f*deluxeButton.getHeight(),
					resourcesManager.blackFont18, "Deluxe Pack", vbom);
			// An anchor of x = 0 left-aligns the title at 21% of the button width. The title is
			// tinted by halving its blue and green.
			btnTitle[0].setAnchorCenterX(0);
			deluxeButton.attachChild(btnTitle[0]);
			btnTitle[0].setBlue(0.5f);
			btnTitle[0].setGreen(0.5f);
			
			btnSubTitle[0] = new Text(0.21f*deluxeButton.getWidth(), 0.3f*deluxeButton.getHeight(),
					resourcesManager.blackFont14, "Unlock all game features!", vbom);
			btnSubTitle[0].setAnchorCenterX(0);
			deluxeButton.attachChild(btnSubTitle[0]);
		}
		// The double-coins button is likewise created only while that item is unowned.
		if(!doubleCoinsBought){
			height = height-0.1f*CAMERA_H;
			doubleButton = new ScaleMenuItemDecorator(
					new SpriteMenuItem(DOUBLE_COINS, resourcesManager.emptyButton_region, vbom), 0.8f, 1f);
			doubleButton.setPosition(0.5f*CAMERA_W, height);
			scrollLayer.addMenuItem(doubleButton);
			doubleCoins = new Sprite(0.1f*doubleButton.getWidth(), 0.5f*doubleButton.getHeight(), 
					resourcesManager.doubleCoins_region, vbom);
			doubleButton.attachChild(doubleCoins);
			btnTitle[1] = new Text(0.21f*doubleButton.getWidth(), 0.7f*doubleButton.getHeight(), 
					resourcesManager.blackFont18, "Double Coins", vbom);
			btnTitle[1].setAnchorCenterX(0);
			doubleButton.attachChild(btnTitle[1]);
			btnSubTitle[1] = new Text(0.21f*doubleButton.getWidth(), 0.3f*doubleButton.getHeight(), 
					resourcesManager.blackFont14, "Duplicate Coins Value", vbom);
			btnSubTitle[1].setAnchorCenterX(0);
			doubleButton.attachChild(btnSubTitle[1]);
		}
		
		//save me labels
		height = height-0.1f*CAMERA_H;
		titleSaveMeShop = new Sprite(0.5f*CAMERA_W, height,
				resourcesManager.titleSaveMeShop_region, vbom);
		scrollLayer.attachChild(titleSaveMeShop);
		// The three save-me buttons hang 0.1, 0.2 and 0.3×CAMERA_H below their header. The
		// purchase listener reapplies these offsets when it moves the header.
		emptyButton[0] = new ScaleMenuItemDecorator(
				new SpriteMenuItem(CHALICE, resourcesManager.emptyButton_region, vbom), 0.8f, 1f);
		
		emptyButton[0].setPosition(0.5f*CAMERA_W, titleSaveMeShop.getY()-0.1f*CAMERA_H);
		scrollLayer.addMenuItem(emptyButton[0]);
		iconChaliceShop = new Sprite(0.1f*emptyButton[0].getWidth(), 0.5f*emptyButton[0].getHeight(),
				resourcesManager.iconChaliceShop_region, vbom);
		emptyButton[0].attachChild(iconChaliceShop);
		btnTitle[2] = new Text(0.19f*emptyButton[0].getWidth(), 0.7f*emptyButton[0].getHeight(),
				resourcesManager.blackFont18, "Chalice of Youth", vbom);
		btnTitle[2].setAnchorCenterX(0);
		emptyButton[0].attachChild(btnTitle[2]);
		btnSubTitle[2] = new Text(0.19f*emptyButton[0].getWidth(), 0.3f*emptyButton[0].getHeight(),
				resourcesManager.blackFont14, "Grants You 1 Life", vbom);
		btnSubTitle[2].setAnchorCenterX(0);
		emptyButton[0].attachChild(btnSubTitle[2]);
		coins[4] = new Sprite(0.77f*emptyButton[0].getWidth(), 0.5f*emptyButton[0].getHeight(),
				resourcesManager.shopCoinDisplay_region, vbom);
		coins[4].setScale(0.8f);
		emptyButton[0].attachChild(coins[4]);
		// The displayed prices are fixed strings. The amounts charged are separate literals in the
		// scroll click handler (500, 1000, 1500), so the two must be changed together.
		saveMePrice[0] = new Text(0.9f*emptyButton[0].getWidth(), 0.5f*
				emptyButton[0].getHeight(), resourcesManager.blackFont18, "500", vbom);
		emptyButton[0].attachChild(saveMePrice[0]);
		
		//----------------------------------------
		emptyButton[1] = new ScaleMenuItemDecorator(
				new SpriteMenuItem(JAR, resourcesManager.emptyButton_region, vbom), 0.8f, 1f);
		
		emptyButton[1].setPosition(0.5f*CAMERA_W, titleSaveMeShop.getY()-0.2f*CAMERA_H);
		scrollLayer.addMenuItem(emptyButton[1]);
		iconJarShop = new Sprite(0.1f*emptyButton[1].getWidth(), 0.5f*emptyButton[1].getHeight(),
				resourcesManager.iconJarShop_region, vbom);
		emptyButton[1].attachChild(iconJarShop);
		btnTitle[3] = new Text(0.19f*emptyButton[1].getWidth(), 0.7f*emptyButton[1].getHeight(),
				resourcesManager.blackFont18, "Jar of Youth", vbom);
		btnTitle[3].setAnchorCenterX(0);
		emptyButton[1].attachChild(btnTitle[3]);
		btnSubTitle[3] = new Text(0.19f*emptyButton[1].getWidth(), 0.3f*emptyButton[1].getHeight(),
				resourcesManager.blackFont14, "Grants You 5 Lives", vbom);
		btnSubTitle[3].setAnchorCenterX(0);
		emptyButton[1].attachChild(btnSubTitle[3]);
		coins[5] = new Sprite(0.77f*emptyButton[1].getWidth(), 0.5f*emptyButton[1].getHeight(),
				resourcesManager.shopCoinDisplay_region, vbom);
		coins[5].setScale(0.8f);
		emptyButton[1].attachChild(coins[5]);
		saveMePrice[1] = new Text(0.9f*emptyButton[1].getWidth(), 0.5f*emptyButton[1].getHeight(),
				resourcesManager.blackFont18, "1,000", vbom);
		emptyButton[1].attachChild(saveMePrice[1]);
		
		//---------------------------------------------------
		emptyButton[2] = new ScaleMenuItemDecorator(
				new SpriteMenuItem(FOUNTAIN, resourcesManager.emptyButton_region, vbom), 0.8f, 1f);
		emptyButton[2].setPosition(0.5f*CAMERA_W, titleSaveMeShop.getY()-0.3f*CAMERA_H);
		scrollLayer.addMenuItem(emptyButton[2]);
		iconFountainShop = new Sprite(0.1f*emptyButton[2].getWidth(), 0.5f*emptyButton[2].getHeight(),
				resourcesManager.iconFountainShop_region, vbom);
		emptyButton[2].attachChild(iconFountainShop);
		btnTitle[4] = new Text(0.19f*emptyButton[2].getWidth(), 0.7f*emptyButton[2].getHeight(),
				resourcesManager.blackFont18, "Fountain of Youth", vbom);
		btnTitle[4].setAnchorCenterX(0);
		emptyButton[2].attachChild(btnTitle[4]);
		btnSubTitle[4] = new Text(0.19f*emptyButton[2].getWidth(), 0.3f*emptyButton[2].getHeight(),
				resourcesManager.blackFont14, "Grants You 15 Lives", vbom);
		btnSubTitle[4].setAnchorCenterX(0);
		emptyButton[2].attachChild(btnSubTitle[4]);
		coins[6] = new Sprite(0.77f*emptyButton[2].getWidth(), 0.5f*emptyButton[2].getHeight(),
				resourcesManager.shopCoinDisplay_region, vbom);
		coins[6].setScale(0.8f);
		emptyButton[2].attachChild(coins[6]);
		saveMePrice[2] = new Text(0.9f*emptyButton[2].getWidth(), 0.5f*emptyButton[2].getHeight(),
				resourcesManager.blackFont18, "1,500", vbom);
		emptyButton[2].attachChild(saveMePrice[2]);
		
		//------------------------------------------------\/ characters
		
		//no characters left to unlock: shortens the scroll range instead of adding the header
		if(girlBought && kidBought){
			// With both characters owned, no header is added, and the scroll range's maximum Y is
			// reduced by two save-me button heights.
			scrollLayer.setMaximumY(scrollLayer.getMaximumY()-2*emptyButton[2].getHeight());
		}else{
			titleChar = new Sprite(0.5f*CAMERA_W, 
					emptyButton[2].getY()-0.1f*CAMERA_H, resourcesManager.titleChar_region, vbom);
			scrollLayer.attachChild(titleChar);
		}
		
		//Girl button
		if(!girlBought){
			girlButton = new ScaleMenuItemDecorator(
					new SpriteMenuItem(GIRL, resourcesManager.emptyButton_region, vbom), 0.8f, 1f);
			girlButton.setPosition(0.5f*CAMERA_W, titleChar.getY()-0.1f*CAMERA_H);
			scrollLayer.addMenuItem(girlButton);
			girlShopIcon = new Sprite(0.1f*girlButton.getWidth(), 0.5f*girlButton.getHeight(),
					resourcesManager.girlShopIcon_region, vbom);
			girlButton.attachChild(girlShopIcon);
			
			// The character buttons have a single title centred vertically at 0.5, unlike the
			// two-line buttons above.
			btnTitle[5] = new Text(0.21f*girlButton.getWidth(), 0.5f*girlButton.getHeight(),
					resourcesManager.blackFont24, "Eve Croft", vbom);
			btnTitle[5].setAnchorCenterX(0);
			girlButton.attachChild(btnTitle[5]);
			unlockGirl = new Text(0.6f*CAMERA_W, 0.5f*girlButton.getHeight(),
					resourcesManager.blackFont24, "Unlock", vbom);
			// The "Unlock" label pulses in scale between 0.67 and 1, taking one second each way.
			unlockGirl.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
					new ScaleModifier(1f, 0.67f, 1), new ScaleModifier(1f, 1, 0.67f))));
			girlButton.attachChild(unlockGirl);
		}
		
		//boy button
		if(!kidBought){
			// The kid button goes 0.2×CAMERA_H below the header when the girl button occupies the
			// 0.1 slot, and takes the 0.1 slot itself otherwise.
			if(!girlBought){
				height = titleChar.getY()-0.2f*CAMERA_H;
			}else{
				height = titleChar.getY()-0.1f*CAMERA_H;
			}
			kidButton = new ScaleMenuItemDecorator(
					new SpriteMenuItem(KID, resourcesManager.emptyButton_region, vbom), 0.8f, 1f);
			kidButton.setPosition(0.5f*CAMERA_W, height);
			scrollLayer.addMenuItem(kidButton);
			boyShopIcon = new Sprite(0.1f*kidButton.getWidth(), 0.5f*kidButton.getHeight(),
					resourcesManager.boyShopIcon_region, vbom);
			kidButton.attachChild(boyShopIcon);
			btnTitle[6] = new Text(0.21f*kidButton.getWidth(), 0.5f*kidButton.getHeight(),
					resourcesManager.blackFont24, "Little Jack", vbom);
			btnTitle[6].setAnchorCenterX(0);
			kidButton.attachChild(btnTitle[6]);
			unlockBoy = new Text(0.6f*CAMERA_W, 0.5f*kidButton.getHeight(),
					resourcesManager.blackFont24, "Unlock", vbom);
			unlockBoy.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
					new ScaleModifier(1f, 0.67f, 1), new ScaleModifier(1f, 1, 0.67f))));
			kidButton.attachChild(unlockBoy);
		}
		
	}
	
	/**
	 * Places the top arrow just below the coin panel and the bottom arrow just above the Back
	 * button, rotated 180 degrees. Both blink with a 0.5-second fade out and 0.5-second fade in.
	 * reachedMinY and reachedMaxY show or hide them as the list hits its ends.
	 */
	private void createArrows() {
		topArrow = new Sprite(0, 0, resourcesManager.scrollArrow_region, vbom);
		bottomArrow = new Sprite(0, 0, resourcesManager.scrollArrow_region, vbom);
		topArrow.setPosition(CAMERA_W*0.5f, backLayerCoin.getY()-backLayerCoin.getHeight()*0.5f-
				topArrow.getHeight()*0.5f);
		bottomArrow.setPosition(CAMERA_W*0.5f, btnBack.getY()+btnBack.getHeight()*0.5f+
				bottomArrow.getHeight()*0.5f);
		bottomArrow.setRotation(180);
		
		topArrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new FadeOutModifier(0.5f), new FadeInModifier(0.5f))));
		bottomArrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new FadeOutModifier(0.5f), new FadeInModifier(0.5f))));
		
		attachChild(topArrow);
		attachChild(bottomArrow);
	}
	
	/**
	 * Callers check that the level is below MAX_LEVEL and that the player can afford the upgrade
	 * before calling this.
	 */
	private void buyPowerUp(PowerUpType power) {
		//charge player
		GameManager.INSTANCE.spendCoins(upgradePrice[getPowerUpLevel(power)]);
		// GameManager's total has already dropped, so the counter animation can measure the
		// difference.
		updatePlayerCoinsDisplay();
		//upgrade power
		GameManager.INSTANCE.upgradePowerUp(power);
		int powerLevel = getPowerUpLevel(power);
		//update price
		switch(power){
		
		case POWERUPTYPE_SUPERJUMP:
			// The new level's pip is at index level - 1, so reaching level 3 fills pip 2.
			jumpLevelIcon[powerLevel-1].setVisible(true);
			// Below the maximum, the label shows the next price; at exactly MAX_LEVEL, it switches
			// to "MAX".
			if(powerLevel < MAX_LEVEL){
				jumpPrice.setText(""+upgradePrice[powerLevel]);
			}else if(powerLevel == MAX_LEVEL){
				jumpPrice.setText("MAX");
			}
			break;
		
		case POWERUPTYPE_FLOORDELAY:
			delayLevelIcon[powerLevel-1].setVisible(true);
			if(powerLevel < MAX_LEVEL){
				delayPrice.setText(""+upgradePrice[powerLevel]);
			}else if(powerLevel == MAX_LEVEL){
				delayPrice.setText("MAX");
			}
			break;
			
		case POWERUPTYPE_MAGNET:
			magnetLevelIcon[powerLevel-1].setVisible(true);
			if(powerLevel < MAX_LEVEL){
				magnetPrice.setText(""+upgradePrice[powerLevel]);
			}else if(powerLevel == MAX_LEVEL){
				magnetPrice.setText("MAX");
			}
			break;
			
		case POWERUPTYPE_SLOWFALL:
			slowfallLevelIcon[powerLevel-1].setVisible(true);
			if(powerLevel < MAX_LEVEL){
				slowfallPrice.setText(""+upgradePrice[powerLevel]);
			}else if(powerLevel == MAX_LEVEL){
				slowfallPrice.setText("MAX");
			}
			break;
			
		}
		
		// All four rows are re-evaluated because the spend can make other upgrades unaffordable.
		// Starting with 600 coins and jump at level 2, paying 500 leaves 100: jump's next price of
		// 1000 dims, while a magnet at level 0 (50) stays bright.
		int playerTotalCoins = GameManager.INSTANCE.getTotalCoins();
		//check if player has enough coins
		if(playerTotalCoins < upgradePrice[getPowerUpLevel(POWERUPTYPE_SUPERJUMP)]){
			jumpPrice.setAlpha(0.2f);
		}else{
			jumpPrice.setAlpha(1f);
		}
		if(playerTotalCoins < upgradePrice[getPowerUpLevel(POWERUPTYPE_MAGNET)]){
			magnetPrice.setAlpha(0.2f);
		}else{
			magnetPrice.setAlpha(1f);
		}
		if(playerTotalCoins < upgradePrice[getPowerUpLevel(POWERUPTYPE_FLOORDELAY)]){
			delayPrice.setAlpha(0.2f);
		}else{
			delayPrice.setAlpha(1f);
		}
		if(playerTotalCoins < upgradePrice[getPowerUpLevel(POWERUPTYPE_SLOWFALL)]){
			slowfallPrice.setAlpha(0.2f);
		}else{
			slowfallPrice.setAlpha(1f);
		}
	}

	/**
	 * Forwards the four known power-up types to GameManager and returns 0 for any other type.
	 */
	private int getPowerUpLevel(PowerUpType power){
		int powerLevel;
		switch(power){
			case POWERUPTYPE_SUPERJUMP:
				powerLevel = GameManager.INSTANCE.getPowerUpLevel(POWERUPTYPE_SUPERJUMP);
				break;
		
			case POWERUPTYPE_MAGNET:
				powerLevel = GameManager.INSTANCE.getPowerUpLevel(POWERUPTYPE_MAGNET);
				break;
				
			case POWERUPTYPE_FLOORDELAY:
				powerLevel = GameManager.INSTANCE.getPowerUpLevel(POWERUPTYPE_FLOORDELAY);
				break;
				
			case POWERUPTYPE_SLOWFALL:
				powerLevel = GameManager.INSTANCE.getPowerUpLevel(POWERUPTYPE_SLOWFALL);
				break;
				
			default:
				powerLevel = 0;
		}
		return powerLevel;
	}
	
	/**
	 * Plays the purchase sounds and then animates the coin count from the last displayed value,
	 * coinsBeforePurchase, down to the current total.
	 */
	private void updatePlayerCoinsDisplay(){
		
		if(!GameManager.INSTANCE.isMute()){
			resourcesManager.sfxCompra.play();
	    	resourcesManager.sfxCoins.play();
		}
    	
    	coinsAfterPurchase = GameManager.INSTANCE.getTotalCoins();
		
    	DLog.d("shop", "" + coinsBeforePurchase);

    	// The difference is taken between the displayed count and the real total, not from the
    	// price just paid.
    	float coinDif = coinsBeforePurchase - coinsAfterPurchase;

    	// Returns when the total did not drop, which also prevents the division below from using
    	// zero.
    	if(coinDif <= 0) return;

    	// The tick interval is 2/difference, so the whole count-down takes about two seconds. A
    	// 200-coin drop ticks every 0.01 seconds.
    	final float coinsSpendTime = 2/coinDif;

    	//counts the displayed coins down one by one
    	handler = new TimerHandler(coinsSpendTime, true, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				
				// Each tick shows one coin fewer. Once the display matches the total, the handler
				// unregisters itself.
				if(coinsBeforePurchase > coinsAfterPurchase){
					playerCoins.setText(NumberFormat.getInstance().format(--coinsBeforePurchase));
				}else{
					unregisterUpdateHandler(pTimerHandler);
					handler = null;
				}
			}
		});

    	registerUpdateHandler(handler);
	}
	
	private TimerHandler handler;
	
	/**
	 * Handles the fixed menu. The coin panel and More Gold both open the get-more-gold scene.
	 * Always returns false.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {

		switch (pMenuItem.getID()) {
		case COIN_GET_GOLD:
			if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxOuro.play();
			SceneManager.INSTANCE.loadGetMoreGoldScene(engine);
			break;
		case BACK:
			if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxClick.play();
			// Coming from the main menu, records the shop as the previous scene before returning
			// there. Otherwise, pauses the menu music and loads the final screen.
			if(GameManager.INSTANCE.getPreviousScene() == SceneType.SCENE_MAINMENU){
				GameManager.INSTANCE.setPreviousScene(getSceneType());
				SceneManager.INSTANCE.loadMainMenuScene(engine);
			}else{
				resourcesManager.bgmMenu.pause();
				SceneManager.INSTANCE.loadFinalScreenScene(engine);
			} 
			break;
		case MOREGOLD:
			if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxOuro.play();
			SceneManager.INSTANCE.loadGetMoreGoldScene(engine);
			break;
		}
		return false;
	}
	
	/**
	 * Offers a trip to the get-more-gold scene. The dialog is built and shown through
	 * runOnUiThread because Android dialogs must be created on the UI thread. Choosing "No" only
	 * closes the dialog.
	 */
	private void showNeedGoldPopUp(){
		activity.runOnUiThread(new Runnable(){
		    public void run(){
		    	
		    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	// Chain together various setter methods to set the dialog characteristics
		    	builder.setTitle("Need More Gold!");
		    	builder.setMessage("Would you like to get more gold?");
		    	builder.setPositiveButton("Yes, please!", new DialogInterface.OnClickListener() {
		    	           public void onClick(DialogInterface dialog, int id) {
		    	        	   SceneManager.INSTANCE.loadGetMoreGoldScene(engine);
		    	           }
		    	       });
		    	builder.setNegativeButton("No, thanks!", new DialogInterface.OnClickListener() {
		    	           public void onClick(DialogInterface dialog, int id) {
		    	               // User cancelled the dialog
		    	           }
		    	       });

		    	AlertDialog dialog = builder.create();

		    	// Show the dialog!
		    	dialog.show();
		    }
		});
	}

	/**
	 * Handles scroll-list clicks: coin upgrades, coin-priced lives and billing purchases. Each
	 * billing case starts an asynchronous flow whose result reaches purchaseFinishedListener.
	 */
	@Override
	public boolean onMenuItemClicked(IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		case SUPERJUMP: 
			int jumpLvl = GameManager.INSTANCE.getPowerUpLevel(POWERUPTYPE_SUPERJUMP);
			// A purchase needs the level below the maximum and the next price covered by the coin
			// total.
			if ((jumpLvl< MAX_LEVEL) && (upgradePrice[jumpLvl] <= GameManager.INSTANCE.getTotalCoins())) {
				// The first upgrade bought during the tutorial advances GameManager's tutorial
				// state.
				if(GameManager.INSTANCE.showShopTutorial){
					GameManager.INSTANCE.updateShowShopTutorial();
				}
				//buy power up
				buyPowerUp(POWERUPTYPE_SUPERJUMP);
				updatePlayerCoinsDisplay();
			} else {
				if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxNaoCompra.play();
				// When the player cannot afford the upgrade, plays the refusal sound and offers
				// gold. At the maximum level, it plays only the sound.
				if(jumpLvl < MAX_LEVEL)	showNeedGoldPopUp();
			}
			break;
		case MAGNET: 
			int magnetLvl = GameManager.INSTANCE.getPowerUpLevel(POWERUPTYPE_MAGNET);
			if ((magnetLvl < MAX_LEVEL) && 
					(upgradePrice[magnetLvl] <= GameManager.INSTANCE.getTotalCoins())) {
				if(GameManager.INSTANCE.showShopTutorial){
					GameManager.INSTANCE.updateShowShopTutorial();
				}
				//buy power up
				buyPowerUp(POWERUPTYPE_MAGNET);
				updatePlayerCoinsDisplay();
			} else {
				if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxNaoCompra.play();
				if(magnetLvl < MAX_LEVEL)	showNeedGoldPopUp();
			}
			break;
		case FLOORDELAY:
			int delayLvl = GameManager.INSTANCE.getPowerUpLevel(POWERUPTYPE_FLOORDELAY);
			if ((delayLvl < MAX_LEVEL) && 
					(upgradePrice[delayLvl] <= GameManager.INSTANCE.getTotalCoins())) {
				if(GameManager.INSTANCE.showShopTutorial){
					GameManager.INSTANCE.updateShowShopTutorial();
				}
				//buy power up
				buyPowerUp(POWERUPTYPE_FLOORDELAY);
				updatePlayerCoinsDisplay();
			} else {
				if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxNaoCompra.play();
				if(delayLvl < MAX_LEVEL)	showNeedGoldPopUp();
			}
			break;
		case SLOWFALL:
			int slowfallLevel = GameManager.INSTANCE.getPowerUpLevel(POWERUPTYPE_SLOWFALL);
			if ((slowfallLevel < MAX_LEVEL) && 
					(upgradePrice[slowfallLevel] <= GameManager.INSTANCE.getTotalCoins())) {
				if(GameManager.INSTANCE.showShopTutorial){
					GameManager.INSTANCE.updateShowShopTutorial();
				}
				//buy power up
				buyPowerUp(POWERUPTYPE_SLOWFALL);
				updatePlayerCoinsDisplay();
			} else {
				if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxNaoCompra.play();
				if(slowfallLevel < MAX_LEVEL)	showNeedGoldPopUp();
			}
			break;
			
		case DELUXE_PACK:
			if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxClick.play();
			// Once the pack is owned, the click returns true and does nothing else.
			if(!GameManager.INSTANCE.didBuyDeluxePack()){
				//if not conected display message and return
                if(!activity.isOnline()){//tests if has net connection
                    Utils.showToast(activity, "You need Internet access to use this feature!", 
                    			Toast.LENGTH_SHORT);
                	return false;
                }
                // Takes the activity's billing helper on first use.
                if(iabHelper == null){
                	iabHelper = ResourcesManager.INSTANCE.activity.mHelper;
                }
                
            		//did not restored
                if (activity.isOnline() && activity.callRestore()
                    && !GameManager.INSTANCE.didBuyDeluxePack()){
                	// The flow is launched with request code 1056 and the shared purchase
                	// listener.
                	iabHelper.flagEndAsync();
                	iabHelper.launchPurchaseFlow(activity, "temple.deluxepack", 1056, 
                			purchaseFinishedListener);
                }
			}else{
				return true;
			}
			break;
			
		case DOUBLE_COINS:
			if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxClick.play();
			if(!GameManager.INSTANCE.hasDoubleCoins()){
				//if not conected display message and return
                if(!activity.isOnline()){//tests if has net connection
                    Utils.showToast(activity, "You need Internet access to use this feature!", 
                    			Toast.LENGTH_SHORT);
                	return false;
                }
                if(iabHelper == null){
                	iabHelper = ResourcesManager.INSTANCE.activity.mHelper;
                }
                
            		//did not restored
                if (activity.isOnline() && activity.callRestore()
                    && !GameManager.INSTANCE.hasDoubleCoins() && 
                    		!GameManager.INSTANCE.getDoingPurchase()){
                	GameManager.INSTANCE.setDoingPurchase(true);
                	iabHelper.flagEndAsync();
                	iabHelper.launchPurchaseFlow(activity, "temple.doublecoins", 1056, 
                			purchaseFinishedListener);
                	// Returns true once the flow is launched or the item is already owned.
                	return true;
                }
			}else{
				return true;
			}
			break;
			
		case CHALICE:
			if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxClick.play();
			// The chalice costs 500 coins for 1 life. The counter animation starts before the
			// lives label is updated.
			if(GameManager.INSTANCE.getTotalCoins() >= 500){

				GameManager.INSTANCE.spendCoins(500);
				updatePlayerCoinsDisplay();
				GameManager.INSTANCE.addSaveMe(1);
				playerLives.setText(""+GameManager.INSTANCE.getSaveMeQty());
				
			} else {
				if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxNaoCompra.play();
				showNeedGoldPopUp();
			}
			break;
			
		case JAR:
			if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxClick.play();
			// The jar costs 1000 coins for 5 lives.
			if(GameManager.INSTANCE.getTotalCoins() >= 1000){
			
				GameManager.INSTANCE.spendCoins(1000);
				updatePlayerCoinsDisplay();
				GameManager.INSTANCE.addSaveMe(5);
				playerLives.setText(""+GameManager.INSTANCE.getSaveMeQty());
				
			} else {
				if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxNaoCompra.play();
				showNeedGoldPopUp();
			}
			break;
			
		case FOUNTAIN:
			if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxClick.play();
			// The fountain costs 1500 coins for 15 lives.
			if(GameManager.INSTANCE.getTotalCoins() >= 1500){
			
				GameManager.INSTANCE.spendCoins(1500);
				updatePlayerCoinsDisplay();
				GameManager.INSTANCE.addSaveMe(15);
				playerLives.setText(""+GameManager.INSTANCE.getSaveMeQty());
				
			} else {
				if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxNaoCompra.play();
				showNeedGoldPopUp();
			}
			break;
		case GIRL:
			if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxClick.play();
			// The character purchases follow the same online check, lazy helper and in-progress
			// guard as double coins, but do not check earlier ownership before the restore call.
			if(!activity.isOnline()){//tests if has net connection
                Utils.showToast(activity, "You need Internet access to use this feature!", 
                			Toast.LENGTH_SHORT);
            	return false;
            }
			if(iabHelper == null){
            	iabHelper = ResourcesManager.INSTANCE.activity.mHelper;
            }
            // The launch also requires callRestore() to return true and the girl character to be
            // unowned after that call.
            if (activity.isOnline() && activity.callRestore()
            		&& !GameManager.INSTANCE.isCharacterAvailable(CHARACTER_GIRL) && 
            				!GameManager.INSTANCE.getDoingPurchase()){//did not restored
            	
            	GameManager.INSTANCE.setDoingPurchase(true);
            	iabHelper.flagEndAsync();
            	iabHelper.launchPurchaseFlow(activity, "temple.girl", 1056, 
            			purchaseFinishedListener);
            }
			break;
		case KID:
			if(!GameManager.INSTANCE.isMute()) resourcesManager.sfxClick.play();
			if(!activity.isOnline()){//tests if has net connection
                Utils.showToast(activity, "You need Internet access to use this feature!", 
                			Toast.LENGTH_SHORT);
            	return false;
            }
			if(iabHelper == null){
            	iabHelper = ResourcesManager.INSTANCE.activity.mHelper;
            }
            // Same conditions as the girl purchase, but for the kid character and the "temple.boy"
            // SKU.
            if (activity.isOnline() && activity.callRestore()
            		&& !GameManager.INSTANCE.isCharacterAvailable(CHARACTER_KID) && 
            				!GameManager.INSTANCE.getDoingPurchase()){//did not restored
            	
            	GameManager.INSTANCE.setDoingPurchase(true);
            	iabHelper.flagEndAsync();
            	iabHelper.launchPurchaseFlow(activity, "temple.boy", 1056, 
            			purchaseFinishedListener);
            }
			break;
		}

		return false;
	}

	/**
	 * Hides the bottom arrow while the list is at its maximum Y and shows it otherwise.
	 */
	@Override
	public void reachedMaxY(boolean reached) {
		if(reached){
			bottomArrow.setVisible(false);
		}else{
			bottomArrow.setVisible(true);
		}
	}

	@Override
	public void reachedMinY(boolean reached) {
		if(reached){
			topArrow.setVisible(false);
		}else{
			topArrow.setVisible(true);
		}
	}

}
