/*
 * Builds the store screen where the player buys gold packs through in-app billing or earns small
 * free amounts by watching a video ad, opening a Facebook page in a web view, or sending an invite
 * email. createScene wires the pieces in a fixed order: the purchase listener, an invisible touch
 * catcher, the background and coin banner, the scrollable list of offers, the edge arrows, and a
 * timed slide that brings the list into view. Offer taps arrive at onMenuItemClicked(IMenuItem,
 * float, float), which dispatches by item ID. The back button lives in a separate MenuScene with
 * its own listener. Every reward granted here goes through GameManager and then
 * updatePlayerCoinsDisplay, which counts the on-screen total up to the new value. GameManager's
 * doing-purchase flag and the videoFlag field stop billing flows and video rewards from
 * overlapping.
 */
package com.jalnolor.templeadventure.scenes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Html;
import android.widget.Toast;

import com.jalnolor.templeadventure.WebViewActivity;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;
import com.jalnolor.templeadventure.util.IabHelper;
import com.jalnolor.templeadventure.util.IabResult;
import com.jalnolor.templeadventure.util.Purchase;
import com.jalnolor.templeadventure.util.Utils;
import com.flurry.android.FlurryAgent;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.jirbo.adcolony.AdColonyVideoListener;

import java.text.NumberFormat;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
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
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

/**
 * The scene acts as the listener for two sources: the MenuScene that holds the back button, and
 * ScrollLayer2, which delivers offer taps and the reachedMaxY/reachedMinY edge callbacks that
 * toggle the arrows.
 */
public class GetMoreGoldScene extends BaseScene implements MenuScene.IOnMenuItemClickListener, ScrollLayer2.IOnScrollMenuItemClickListener
{
	private MenuScene moreGoldChildScene;
	private IMenuItem btnBack;
	private Sprite background;
	private Sprite frontLayerMoreGold;
	private Sprite moreGoldCoinDisplay;
	private Sprite moreGoldBackLayerCoin;
	private Text playerCoins;
	private Sprite titleMoreGold;
	private Sprite topArrow;
	private Sprite bottomArrow;
	private Sprite[] coinMoreCoins;
	private Sprite titleFreeGold;
	private Sprite goldShopTitle;
	private Sprite iconVideo;
	private Sprite iconFacebook;
	private Sprite iconFacebook2;
	private Sprite iconMail;
	private Sprite tela_getmoregold1;
	private Sprite tela_getmoregold2;
	private Sprite tela_getmoregold3;
	private Sprite tela_getmoregold4;
	private Rectangle blackLayer;
	private ScrollLayer2 scrollLayer;
	private IMenuItem[] emptyButton;
	private IMenuItem restoreButton;
	private Text[] value;
	private Text[] btnTitle;
	private Text[] buyText;
	private Text[] andGetText;
	private Rectangle window;
	/**
	 * Holds the repeating coin-counter timer so that its own callback can unregister it once the
	 * label has caught up with the total.
	 */
	private IUpdateHandler handler;
	/**
	 * coinsBeforePurchase holds the value currently shown in the label, parsed back from its text
	 * and incremented by the counter on each tick. coinsAfterPurchase is the target total read
	 * from GameManager.
	 */
	private int coinsBeforePurchase;
	private int coinsAfterPurchase;
	
	/**
	 * Stays null until the first gold button tap, which takes the helper from the activity. It is
	 * not fetched at scene creation.
	 */
	private IabHelper iabHelper;
	/**
	 * Built once in createPurchaseListener and passed to every launchPurchaseFlow call, so all
	 * four gold packs share one result handler.
	 */
	private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;
	
	/**
	 * True from the moment an ad reports that it started until its finish callback pays out. While
	 * it is true, watchVideo will not show another ad, and a finish without a prior start pays
	 * nothing. createBackground resets it to false whenever the scene is built.
	 */
	private boolean videoFlag;
	
	
	// 10 Buttons (first Scene) MoreGold
	private final int BACK = 0;
	/**
	 * BACK is used only by the back button in the MenuScene; IDs 1 to 9 belong to items in the
	 * scroll layer. Each listener switches on getID, so an ID only has an effect in the listener
	 * that handles it.
	 */
	private final int BTN_GOLD1 = 1;
	private final int BTN_GOLD2 = 2;
	private final int BTN_GOLD3 = 3;
	private final int BTN_GOLD4 = 4;
	private final int BTN_VIDEO = 5;
	private final int BTN_LIKE_GAME = 6;
	private final int BTN_LIKE_COMPANY = 7;
	private final int BTN_MAIL = 8;
	private final int BTN_RESTORE = 9;
	
	// SCALE FACTOR FOR BUTTONS
	private final float BUTTONS_SCALE_NORMAL = 1f;
	/**
	 * Passed to every ScaleMenuItemDecorator: items shrink to 80% while held and return to full
	 * size when released.
	 */
	private final float BUTTONS_SCALE_PRESSED = 0.8f;
	
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	public void createScene() 
	{
		// Register this scene with the scene manager
		SceneManager.INSTANCE.setScene(this);
		
		// Order matters here. createPurchaseListener also clears the doing-purchase flag.
		// shopWindow attaches the invisible touch rectangle first, so it lies beneath everything
		// attached later. createBackground must run before createButtons, because createButtons
		// attaches items to scrollLayer.
		createPurchaseListener();
		shopWindow();
		createBackground();
		createButtons();
		
		// Arrows
		createArrows();
		// createArrows reads the coin banner and back button positions, so it has to follow both
		// builders. animateScroll comes last and only starts a timer.
		animateScroll();

	}

	@Override
	public void onBackKeyPressed()
	{
		// The hardware back key goes to the same shop scene as the on-screen back button.
		SceneManager.INSTANCE.loadShopScene(engine);
	}
	

	@Override
	public SceneType getSceneType() 
	{
		return SceneType.SCENE_GETMOREGOLD;
	}

	@Override
	public void disposeScene() 
	{
		// The child MenuScene is cleared, detached and disposed first. Next, the scroll layer is
		// finished and the top arrow's fade loop is removed. Only then are the scene's own
		// children detached, the scene reset, detached and disposed.
		moreGoldChildScene.clearChildScene();
		moreGoldChildScene.detachSelf();
		moreGoldChildScene.dispose();
		scrollLayer.finish();
		topArrow.clearEntityModifiers();
        detachChildren();
        reset();
        detachSelf();
        dispose();
	}
	
	// ===========================================================
	// Navigation Methods
	// ===========================================================
		
	private void createBackground()
	{
		// Reset on every build, so that a video that never reported finishing on a previous visit
		// cannot block watchVideo here.
		videoFlag = false;
		
		background = new Sprite(CAMERA_W * 0.5f, CAMERA_H * 0.5f, resourcesManager.commonBackground_region, vbom);
		scrollLayer = new ScrollLayer2(this, this, 0.5f * CAMERA_W, -0.045f * CAMERA_H, CAMERA_W, 2f * CAMERA_H, -0.045f * CAMERA_H, 0.57f * CAMERA_H);
		scrollLayer.setAlpha(0.5f);
		// The layer is raised by 0.8 * CAMERA_H, so the list starts out of its resting place.
		// animateScroll later slides it by -0.8 * CAMERA_H, the same distance.
		scrollLayer.setPosition(scrollLayer.getX(), scrollLayer.getY() + (0.8f * CAMERA_H));
		
		// A full-screen black rectangle at 50% alpha darkens the background behind the list.
		blackLayer = new Rectangle(CAMERA_W * 0.5f, CAMERA_H * 0.5f, CAMERA_W, CAMERA_H, vbom);   
		blackLayer.setColor(0);
		blackLayer.setAlpha(0.5f);
				
		frontLayerMoreGold = new Sprite(CAMERA_W * 0.5f, CAMERA_H * 0.5f, resourcesManager.frontLayerMoreGold_region, vbom);
		
		titleMoreGold = new Sprite(CAMERA_W * 0.5f, 0.92f * CAMERA_H, resourcesManager.titleMoreGold_region, vbom);
		// Three shines on the title, each with its own random timing and its own random position
		// on every cycle.
		titleMoreGold.attachChild(newShine());
		titleMoreGold.attachChild(newShine());
		titleMoreGold.attachChild(newShine());
		
		moreGoldBackLayerCoin = new Sprite(CAMERA_W * 0.5f, 0.82f * CAMERA_H, resourcesManager.moreGoldBackLayerCoin_region, vbom);
		// The coin icon sits at 20% of the banner's width and is centered vertically. As a child
		// of the banner, its coordinates are relative to the banner.
		moreGoldCoinDisplay = new Sprite(0.2f * moreGoldBackLayerCoin.getWidth(), moreGoldBackLayerCoin.getHeight() * 0.5f, resourcesManager.moreGoldCoinDisplay_region, vbom);
		moreGoldCoinDisplay.attachChild(newShine());
		moreGoldBackLayerCoin.attachChild(moreGoldCoinDisplay);
		
		// The label holds at most 20 characters and is formatted with the default locale's digit
		// grouping. updatePlayerCoinsDisplay strips that grouping back off when it reads the
		// label.
		playerCoins = new Text(0, 0, resourcesManager.yellowFont24, NumberFormat.getInstance().format(GameManager.INSTANCE.getTotalCoins()), 20, new TextOptions(HorizontalAlign.LEFT), vbom );
		playerCoins.setPosition((0.95f * moreGoldBackLayerCoin.getWidth()), moreGoldBackLayerCoin.getHeight() * 0.5f);
		// With the X anchor at 1, the right edge is pinned at 95% of the banner width, so longer
		// numbers grow to the left.
		playerCoins.setAnchorCenterX(1f);
		moreGoldBackLayerCoin.attachChild(playerCoins);
		
		// Attach order is draw order: background, dimming layer, scrolling list, then the front
		// frame drawn over the list, then the title and the coin banner on top.
		attachChild(background);
		attachChild(blackLayer);
		attachChild(scrollLayer);
		attachChild(frontLayerMoreGold);
		attachChild(titleMoreGold);
		attachChild(moreGoldBackLayerCoin);
	}
	
	/**
	 * Returns a shine sprite that carries two independent looping modifiers. Callers attach it to
	 * a parent immediately, which the reposition listener depends on.
	 */
	private Sprite newShine()
	{
		final Sprite shine = new Sprite(0, 0, resourcesManager.shine, vbom);
		// nextInt(3) yields 0, 1 or 2, so time is 0.5, 0.6 or 0.7 seconds. For example, 0.6 gives
		// a 1.2 second cycle for both the fade and the scale loop.
		float time = (0.5f + (0.1f * Utils.getPRNG().nextInt(3)));
		
		// Move to a random position on the parent
		IEntityModifier.IEntityModifierListener move = new IEntityModifier.IEntityModifierListener()
		{
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
			{
				// At the start of each fade cycle the shine jumps to a random point inside its
				// parent's bounds. getParent is only read once modifiers run, by which point the
				// caller has already attached the sprite.
				shine.setPosition(shine.getParent().getWidth() * Utils.getPRNG().nextFloat(), shine.getParent().getHeight() * Utils.getPRNG().nextFloat());
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
			{			
			}
		};
		
		// Fade Animation
		SequenceEntityModifier fadeModifier = new SequenceEntityModifier
        (
                move,
                new FadeInModifier(time),
                new FadeOutModifier(time)
        );
	
		// Scale loop animation
		LoopEntityModifier scale = new LoopEntityModifier
		(
				new SequenceEntityModifier
				(
						new ScaleModifier(time, 0f, 1.5f),
						new ScaleModifier(time, 1.5f, 0f)
				)
		);
		
		// Both loops last time + time and start together, so on each flash the shine grows from 0
		// to 1.5 while fading in, then shrinks back to 0 while fading out.
		shine.registerEntityModifier(scale);
		shine.registerEntityModifier(new LoopEntityModifier(fadeModifier));
		
		return shine;
	}
	
	
	// ===========================================================
	// IAP
	// ===========================================================
	
	private void createPurchaseListener()
	{
		// Handles the result of every gold purchase flow started from the scroll list. It credits
		// coins by SKU and then refreshes the display.
		purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
		{
			public void onIabPurchaseFinished(IabResult result, Purchase purchase)
			{
				
				// On failure the only effect is clearing the in-progress flag, so the player can
				// tap a pack again. No coins are added and ads are left on.
				if(result.isFailure())
				{
					GameManager.INSTANCE.setDoingPurchase(false);
				}
				else
				{
	        		// The amounts credited here (500, 2000, 5000, 20000) are the only source of
	        		// the pack sizes. The value labels built in createButtons are separate fixed
	        		// strings.
	        		if (purchase.getSku().equals("temple.gold1"))
	        		{
	        			GameManager.INSTANCE.addCoins(500);
	        			Utils.showToast(activity, "You purchased 500 gold with Success!", Toast.LENGTH_SHORT);
	        			FlurryAgent.logEvent("Buy Gold1 with Success");
	        		}
	        		else if (purchase.getSku().equals("temple.gold2"))
	        		{
	        			GameManager.INSTANCE.addCoins(2000);
	        			Utils.showToast(activity, "You purchased 2000 gold with Success!", Toast.LENGTH_SHORT);
	        			FlurryAgent.logEvent("Buy Gold2 with Success");
	        		}
	        		else if (purchase.getSku().equals("temple.gold3"))
	        		{
	        			GameManager.INSTANCE.addCoins(5000);
	        			Utils.showToast(activity, "You purchased 5000 gold with Success!", Toast.LENGTH_SHORT);
	        			FlurryAgent.logEvent("Buy Gold3 with Success");
	        		}
	        		else if (purchase.getSku().equals("temple.gold4"))
	        		{
	        			GameManager.INSTANCE.addCoins(20000);
	        			Utils.showToast(activity, "You purchased 20000 gold with Success!", Toast.LENGTH_SHORT);
	        			FlurryAgent.logEvent("Buy Gold4 with Success");
	        		}
	        		
	        		// Runs after any successful result, even one whose SKU matches none of the
	        		// four branches. It refreshes the counter, switches ads off through both
	        		// GameManager and the activity, and clears the in-progress flag.
	        		updatePlayerCoinsDisplay();
	        		GameManager.INSTANCE.setNoAds();
	        		activity.removeAds();
	        		GameManager.INSTANCE.setDoingPurchase(false);
            	}
			}
		};
		
		// Starting from false means each new visit to this screen accepts a buy tap, whatever
		// state an earlier visit left the flag in.
		GameManager.INSTANCE.setDoingPurchase(false);
	}
	
	
	
	/**
	 * The back button goes into its own MenuScene, fixed on screen. The ten offer rows go into
	 * scrollLayer, each one 0.1 * CAMERA_H below the previous, starting under a section title at
	 * 1.7 * CAMERA_H.
	 */
	private void createButtons()
	{
		moreGoldChildScene = new MenuScene(camera);
		moreGoldChildScene.setBackgroundEnabled(false);
		
		// BACK BUTTON
		btnBack = new ScaleMenuItemDecorator(new SpriteMenuItem(BACK, resourcesManager.btnBackGold_region, vbom), BUTTONS_SCALE_PRESSED, BUTTONS_SCALE_NORMAL);
		btnBack.setPosition(CAMERA_W * 0.5f, 0.15f * CAMERA_H);
		moreGoldChildScene.addMenuItem(btnBack);

		// The MenuScene is installed as this scene's child scene, so it receives touches on the
		// back button. Its click listener is set right after.
		setChildScene(moreGoldChildScene);
		
		moreGoldChildScene.setOnMenuItemClickListener(this);
		
		// Indices 0 to 3 of emptyButton, coinMoreCoins, btnTitle and value are the paid packs, and
		// 4 to 7 are the free rewards. buyText serves only the paid rows and andGetText only the
		// free rows, so each has four slots.
		emptyButton = new IMenuItem[8];
		coinMoreCoins = new Sprite[8];
		
		btnTitle = new Text[8];
		buyText = new Text[4];
		value = new Text[8];
		andGetText = new Text[4];
		
		
		// Y values are in scroll layer coordinates. Traced through the steps below: title 1.7H,
		// gold packs at 1.6H, 1.5H, 1.4H and 1.3H, free title 1.2H, video 1.1H, the two Facebook
		// rows 1.0H and 0.9H, mail 0.8H, restore 0.7H.
		goldShopTitle = new Sprite(CAMERA_W * 0.5f, 1.7f * CAMERA_H, resourcesManager.goldShopTitle_region, vbom);
		scrollLayer.attachChild(goldShopTitle);
		
		emptyButton[0] = new ScaleMenuItemDecorator(new SpriteMenuItem(BTN_GOLD1, resourcesManager.emptyButton_region, vbom), BUTTONS_SCALE_PRESSED, BUTTONS_SCALE_NORMAL);
		emptyButton[0].setPosition(CAMERA_W * 0.5f, goldShopTitle.getY() - (0.1f * CAMERA_H));
		scrollLayer.addMenuItem(emptyButton[0]);
		
		// Child positions on every row use emptyButton[0]'s size. All rows share the same
		// emptyButton_region texture, so the sizes match. Paid rows put the artwork at 20% width,
		// the title at 40% width and 70% height, and the price line at 30% height.
		tela_getmoregold1 = new Sprite(0.2f * emptyButton[0].getWidth(), 0.5f * emptyButton[0].getHeight(), resourcesManager.tela_getmoregold1_region, vbom);
		emptyButton[0].attachChild(tela_getmoregold1);
		
		btnTitle[0] = new Text(0.4f * emptyButton[0].getWidth(), 0.7f * emptyButton[0].getHeight(), resourcesManager.blackFont18, "Handful of Gold", vbom); 
		btnTitle[0].setAnchorCenterX(0);
		emptyButton[0].attachChild(btnTitle[0]);
		
		buyText[0] = new Text(0.4f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "Buy", vbom); 
		buyText[0].setAnchorCenterX(0);
		emptyButton[0].attachChild(buyText[0]);
		
		coinMoreCoins[0] = new Sprite(0.52f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.coinMoreCoins_region, vbom);
		emptyButton[0].attachChild(coinMoreCoins[0]);
		
		// The price line reads left to right: "Buy" at 40%, the coin icon at 52%, and the amount
		// text, left-anchored, at 57% of the row width.
		value[0] = new Text(0.57f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "500", vbom);
		value[0].setAnchorCenterX(0);
		emptyButton[0].attachChild(value[0]);
		
		
		emptyButton[1] = new ScaleMenuItemDecorator(new SpriteMenuItem(BTN_GOLD2, resourcesManager.emptyButton_region, vbom), BUTTONS_SCALE_PRESSED, BUTTONS_SCALE_NORMAL);
		emptyButton[1].setPosition(CAMERA_W * 0.5f, emptyButton[0].getY() - (0.1f * CAMERA_H));
		scrollLayer.addMenuItem(emptyButton[1]);
		
		coinMoreCoins[1] = new Sprite(0.52f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.coinMoreCoins_region, vbom);
		emptyButton[1].attachChild(coinMoreCoins[1]);
		
		tela_getmoregold2 = new Sprite(0.2f * emptyButton[0].getWidth(), 0.5f * emptyButton[0].getHeight(), resourcesManager.tela_getmoregold2_region, vbom);
		emptyButton[1].attachChild(tela_getmoregold2);
		
		btnTitle[1] = new Text(0.4f * emptyButton[0].getWidth(), 0.7f * emptyButton[0].getHeight(), resourcesManager.blackFont18, "Looter's Bag", vbom); 
		btnTitle[1].setAnchorCenterX(0);
		emptyButton[1].attachChild(btnTitle[1]);
		
		buyText[1] = new Text(0.4f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "Buy", vbom); 
		buyText[1].setAnchorCenterX(0);
		emptyButton[1].attachChild(buyText[1]);
		
		// Amount labels are fixed strings written with a dot grouping. They are not passed through
		// NumberFormat like the player's total.
		value[1] = new Text(0.57f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "2.000", vbom);
		value[1].setAnchorCenterX(0);
		emptyButton[1].attachChild(value[1]);
		
		
		emptyButton[2] = new ScaleMenuItemDecorator(new SpriteMenuItem(BTN_GOLD3, resourcesManager.emptyButton_region, vbom), BUTTONS_SCALE_PRESSED, BUTTONS_SCALE_NORMAL);
		emptyButton[2].setPosition(CAMERA_W * 0.5f, emptyButton[1].getY() - (0.1f * CAMERA_H));
		scrollLayer.addMenuItem(emptyButton[2]);
		
		coinMoreCoins[2] = new Sprite(0.52f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.coinMoreCoins_region, vbom);
		emptyButton[2].attachChild(coinMoreCoins[2]);
		
		tela_getmoregold3 = new Sprite(0.2f * emptyButton[0].getWidth(), 0.5f * emptyButton[0].getHeight(), resourcesManager.tela_getmoregold3_region, vbom);
		emptyButton[2].attachChild(tela_getmoregold3);
		
		btnTitle[2] = new Text(0.4f * emptyButton[0].getWidth(), 0.7f * emptyButton[0].getHeight(), resourcesManager.blackFont18, "Pharaoh's Safe", vbom); 
		btnTitle[2].setAnchorCenterX(0);
		emptyButton[2].attachChild(btnTitle[2]);
		
		buyText[2] = new Text(0.4f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "Buy", vbom); 
		buyText[2].setAnchorCenterX(0);
		emptyButton[2].attachChild(buyText[2]);
		
		value[2] = new Text(0.57f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "5.000", vbom);
		value[2].setAnchorCenterX(0);
		emptyButton[2].attachChild(value[2]);
		
		
		emptyButton[3] = new ScaleMenuItemDecorator(new SpriteMenuItem(BTN_GOLD4, resourcesManager.emptyButton_region, vbom), BUTTONS_SCALE_PRESSED, BUTTONS_SCALE_NORMAL);
		emptyButton[3].setPosition(CAMERA_W * 0.5f, emptyButton[2].getY() - (0.1f * CAMERA_H));
		scrollLayer.addMenuItem(emptyButton[3]);
		
		coinMoreCoins[3] = new Sprite(0.52f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.coinMoreCoins_region, vbom);
		emptyButton[3].attachChild(coinMoreCoins[3]);
		
		tela_getmoregold4 = new Sprite(0.2f * emptyButton[0].getWidth(), 0.5f * emptyButton[0].getHeight(), resourcesManager.tela_getmoregold4_region, vbom);
		emptyButton[3].attachChild(tela_getmoregold4);
		
		btnTitle[3] = new Text(0.4f * emptyButton[0].getWidth(), 0.7f * emptyButton[0].getHeight(), resourcesManager.blackFont18, "Dragon's Hoard", vbom); 
		btnTitle[3].setAnchorCenterX(0);
		emptyButton[3].attachChild(btnTitle[3]);
		
		buyText[3] = new Text(0.4f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "Buy", vbom); 
		buyText[3].setAnchorCenterX(0);
		emptyButton[3].attachChild(buyText[3]);
		
		value[3] = new Text(0.57f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "20.000", vbom);
		value[3].setAnchorCenterX(0);
		emptyButton[3].attachChild(value[3]);
		
		
		
		// The free section header sits one row step below the last paid pack and starts the second
		// half of the list.
		titleFreeGold = new Sprite(CAMERA_W * 0.5f, emptyButton[3].getY() - (0.1f * CAMERA_H), resourcesManager.titleFreeGold_region, vbom);
		scrollLayer.attachChild(titleFreeGold);
		
		emptyButton[4] = new ScaleMenuItemDecorator(new SpriteMenuItem(BTN_VIDEO, resourcesManager.emptyButton_region, vbom), BUTTONS_SCALE_PRESSED, BUTTONS_SCALE_NORMAL);
		emptyButton[4].setPosition(CAMERA_W * 0.5f, titleFreeGold.getY() - (0.1f * CAMERA_H));
		scrollLayer.addMenuItem(emptyButton[4]);
		
		// Free rows put the icon at 10% width, so the title starts further left, at 20% instead of
		// 40%.
		btnTitle[4] = new Text(0.2f * emptyButton[0].getWidth(), 0.7f * emptyButton[0].getHeight(), resourcesManager.blackFont18, "Watch a video!", vbom); 
		btnTitle[4].setAnchorCenterX(0);
		emptyButton[4].attachChild(btnTitle[4]);
		
		coinMoreCoins[4] = new Sprite(0.4f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.coinMoreCoins_region, vbom);
		emptyButton[4].attachChild(coinMoreCoins[4]);
		
		iconVideo = new Sprite(0.1f * emptyButton[0].getWidth(), 0.5f * emptyButton[0].getHeight(), resourcesManager.iconWatchVideo_region, vbom);
		emptyButton[4].attachChild(iconVideo);
		
		value[4] = new Text(0.49f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "+10", vbom);
		emptyButton[4].attachChild(value[4]);
		
		andGetText[0] = new Text(0.28f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "And get", vbom);
		emptyButton[4].attachChild(andGetText[0]);
		
		// If the reward was already claimed, the coin, amount and "And get" hint are hidden from
		// the start. The claim paths hide the same three items when the reward is claimed while
		// this screen is open.
		if(GameManager.INSTANCE.didWatchVideo())
		{
			coinMoreCoins[4].setVisible(false);
			value[4].setVisible(false);
			andGetText[0].setVisible(false);
		}
		
		// Each free row repeats the same layout: title at 20%, "And get" at 28%, coin at 40%, and
		// the amount at 49 to 50% of the row width.
		emptyButton[5] = new ScaleMenuItemDecorator(new SpriteMenuItem(BTN_LIKE_GAME, resourcesManager.emptyButton_region, vbom), BUTTONS_SCALE_PRESSED, BUTTONS_SCALE_NORMAL);
		emptyButton[5].setPosition(CAMERA_W * 0.5f, emptyButton[4].getY() - (0.1f * CAMERA_H));
		scrollLayer.addMenuItem(emptyButton[5]);
		
		btnTitle[5] = new Text(0.2f * emptyButton[0].getWidth(), 0.7f * emptyButton[0].getHeight(), resourcesManager.blackFont18, "Like temple on Facebook!", vbom); 
		btnTitle[5].setAnchorCenterX(0);
		emptyButton[5].attachChild(btnTitle[5]);
		
		coinMoreCoins[5] = new Sprite(0.4f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.coinMoreCoins_region, vbom);
		emptyButton[5].attachChild(coinMoreCoins[5]);
		
		iconFacebook = new Sprite(0.1f * emptyButton[0].getWidth(), 0.5f * emptyButton[0].getHeight(), resourcesManager.iconFacebook_region, vbom);
		emptyButton[5].attachChild(iconFacebook);
		
		value[5] = new Text(0.5f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "+100", vbom);
		emptyButton[5].attachChild(value[5]);
		
		andGetText[1] = new Text(0.28f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "And get", vbom);
		emptyButton[5].attachChild(andGetText[1]);
		
		if(GameManager.INSTANCE.didLikeGame())
		{
			coinMoreCoins[5].setVisible(false);
			value[5].setVisible(false);
			andGetText[1].setVisible(false);
		}
		
		emptyButton[6] = new ScaleMenuItemDecorator(new SpriteMenuItem(BTN_LIKE_COMPANY, resourcesManager.emptyButton_region, vbom), BUTTONS_SCALE_PRESSED, BUTTONS_SCALE_NORMAL);
		emptyButton[6].setPosition(CAMERA_W * 0.5f, emptyButton[5].getY() - (0.1f * CAMERA_H));
		scrollLayer.addMenuItem(emptyButton[6]);
		
		btnTitle[6] = new Text(0.2f * emptyButton[0].getWidth(), 0.7f * emptyButton[0].getHeight(), resourcesManager.blackFont18, "Like us on Facebook!", vbom); 
		btnTitle[6].setAnchorCenterX(0);
		emptyButton[6].attachChild(btnTitle[6]);
		
		coinMoreCoins[6] = new Sprite(0.4f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.coinMoreCoins_region, vbom);
		emptyButton[6].attachChild(coinMoreCoins[6]);
		
		iconFacebook2 = new Sprite(0.1f * emptyButton[0].getWidth(), 0.5f * emptyButton[0].getHeight(), resourcesManager.iconFacebook_region, vbom);
		emptyButton[6].attachChild(iconFacebook2);
		
		value[6] = new Text(0.5f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "+100", vbom);
		emptyButton[6].attachChild(value[6]);
		
		andGetText[2] = new Text(0.28f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "And get", vbom);
		emptyButton[6].attachChild(andGetText[2]);
		
		if(GameManager.INSTANCE.didLikeCompany())
		{
			coinMoreCoins[6].setVisible(false);
			value[6].setVisible(false);
			andGetText[2].setVisible(false);
		}
		
		emptyButton[7] = new ScaleMenuItemDecorator(new SpriteMenuItem(BTN_MAIL, resourcesManager.emptyButton_region, vbom), BUTTONS_SCALE_PRESSED, BUTTONS_SCALE_NORMAL);
		emptyButton[7].setPosition(CAMERA_W * 0.5f, emptyButton[6].getY() - (0.1f * CAMERA_H));
		scrollLayer.addMenuItem(emptyButton[7]);
		
		btnTitle[7] = new Text(0.2f * emptyButton[0].getWidth(), 0.7f * emptyButton[0].getHeight(), resourcesManager.blackFont18, "Invite a friend to Play!", vbom); 
		btnTitle[7].setAnchorCenterX(0);
		emptyButton[7].attachChild(btnTitle[7]);
		
		coinMoreCoins[7] = new Sprite(0.4f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.coinMoreCoins_region, vbom);
		emptyButton[7].attachChild(coinMoreCoins[7]);
		
		iconMail = new Sprite(0.1f * emptyButton[0].getWidth(), 0.5f * emptyButton[0].getHeight(), resourcesManager.mailBtn_region, vbom);
		emptyButton[7].attachChild(iconMail);
		
		value[7] = new Text(0.5f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "+10", vbom);
		emptyButton[7].attachChild(value[7]);
		
		andGetText[3] = new Text(0.28f * emptyButton[0].getWidth(), 0.3f * emptyButton[0].getHeight(), resourcesManager.blackFont14, "And get", vbom);
		emptyButton[7].attachChild(andGetText[3]);
		
		if(GameManager.INSTANCE.didInviteFriend())
		{
			coinMoreCoins[7].setVisible(false);
			value[7].setVisible(false);
			andGetText[3].setVisible(false);
		}
		
		
		
		
		// Restore sits one step below the mail row and is the last item in the list, at 0.7H in
		// scroll coordinates.
		restoreButton = new ScaleMenuItemDecorator(new SpriteMenuItem(BTN_RESTORE, resourcesManager.restoreButton_region, vbom), BUTTONS_SCALE_PRESSED, BUTTONS_SCALE_NORMAL);
		restoreButton.setPosition(CAMERA_W * 0.5f, emptyButton[7].getY() - (0.1f * CAMERA_H));
		scrollLayer.addMenuItem(restoreButton);
	}
	
	/**
	 * The two-argument TimerHandler does not repeat, so the slide starts once, one second after
	 * the scene is built.
	 */
	private void animateScroll()
	{
		TimerHandler timerHandler = new TimerHandler(1f, new ITimerCallback()                      
		{
			public void onTimePassed(final TimerHandler pTimerHandler)
		    {
				// The offset passed to slide equals the 0.8 * CAMERA_H lift applied in
				// createBackground.
				scrollLayer.slide(0f, -0.8f * CAMERA_H, 1f);
		    }
		});
		
		registerUpdateHandler(timerHandler);
	}
	
	private void shopWindow()
	{
		window = new Rectangle(CAMERA_W * 0.5f, CAMERA_H * 0.5f, CAMERA_W, CAMERA_H, vbom)
		{
			 // A full-screen rectangle catches touches above and below the list band, from 0.1815H
			 // to 0.74H. With CAMERA_H = 800, that means Y below 145.2 or above 592. Those touches
			 // are consumed by returning true. Touches inside the band return false, so the list
			 // and buttons still get them.
			 @Override
			 public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			 {
				 // Touches outside the scroll area end the scroll
				 if(pSceneTouchEvent.getY() < 0.1815f * CAMERA_H || pSceneTouchEvent.getY() > 0.74f * CAMERA_H) 
				 {
					 scrollLayer.scrollEnded();
					 return true;
				 }
				 
				 return false;
			 }
		};
		
		// The fill is fully transparent, so the rectangle is invisible. Because it is still
		// registered as a touch area, it keeps receiving touches.
		window.setColor(new Color(0, 0, 0, 0));
		
		attachChild(window);
		registerTouchArea(window);
		
	}
	
	/**
	 * Two copies of the same arrow texture mark that the list can scroll further up or down. Their
	 * visibility is driven by reachedMinY and reachedMaxY.
	 */
	private void createArrows()
	{
		topArrow = new Sprite(0, 0, resourcesManager.scrollArrow_region, vbom);
		bottomArrow  = new Sprite(0, 0, resourcesManager.scrollArrow_region, vbom);
		
		// The top arrow sits just under the coin banner: banner Y minus half the banner's height
		// minus half the arrow's height. The bottom arrow sits just above the back button, by the
		// mirror calculation.
		topArrow.setPosition(CAMERA_W * 0.5f, moreGoldBackLayerCoin.getY() - (0.5f * moreGoldBackLayerCoin.getHeight()) - (topArrow.getHeight() * 0.5f));
		bottomArrow.setPosition(CAMERA_W * 0.5f, btnBack.getY() + (btnBack.getHeight() * 0.5f) + (bottomArrow.getHeight() * 0.5f));
		// Both arrows share one texture, so the bottom one is turned 180 degrees to point the
		// other way.
		bottomArrow.setRotation(180f);
		
		// Each arrow fades out over 0.5 s and back in over 0.5 s, forever, blinking once a second.
		topArrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new FadeOutModifier(0.5f), new FadeInModifier(0.5f))));
		bottomArrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new FadeOutModifier(0.5f), new FadeInModifier(0.5f))));
		
		attachChild(topArrow);
		attachChild(bottomArrow);
	}
	
	
	// ===========================================================
	// Private Methods
	// ===========================================================
	
	private void updatePlayerCoinsDisplay()
	{
		// Plays the coin sound, then animates the label from the shown value to GameManager's
		// current total instead of jumping straight to it.
		if(!GameManager.INSTANCE.isMute())
		{
			resourcesManager.sfxCoins.play();
		}
		
		// Strip any locale-specific grouping separators before parsing
		coinsBeforePurchase = Integer.parseInt(playerCoins.getText().toString().replaceAll("[^0-9-]", ""));
		// The new target total comes from GameManager, which every caller updates before this
		// method runs.
		coinsAfterPurchase = GameManager.INSTANCE.getTotalCoins();
		
		// The tick period makes the whole count take about two seconds. For example, 1,250 shown
		// and 1,750 stored gives a difference of 500 and a period of 2 / 500 = 0.004 s per
		// increment.
		float coinDif = coinsAfterPurchase - coinsBeforePurchase;
		if(coinDif != 0)
		{
			float coinsSpendTime = 2f / coinDif;
			
			// In case the player spent coins instead of earning them
			if(coinsSpendTime < 0)
			{
				coinsSpendTime = -coinsSpendTime;
			}
			
			// A repeating timer. Each tick raises the shown value by one and reformats it with the
			// locale's grouping.
			handler = new TimerHandler(coinsSpendTime, true, new ITimerCallback()                     
	        {
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					// The count only moves upward. Once the shown value is no longer below the
					// target, the tick unregisters the timer through the handler field.
					if(coinsAfterPurchase > coinsBeforePurchase)
					{
						playerCoins.setText(NumberFormat.getInstance().format(++coinsBeforePurchase));
					}
					else
					{
						unregisterUpdateHandler(handler);
					}
				}
	        });
			
			registerUpdateHandler(handler);
		}
	}
	
	/**
	 * The URL is stored on GameManager before WebViewActivity starts; the intent itself carries no
	 * URL.
	 */
	private void callFacebookGame()
	{
		GameManager.INSTANCE.setUrl("https://www.facebook.com/TempleAdventure");
		activity.startActivity(new Intent(activity, WebViewActivity.class));
		
		// The 100-coin reward is paid only the first time, when opening the page, and the row's
		// reward hint is hidden right away.
		if(!GameManager.INSTANCE.didLikeGame())
		{
			GameManager.INSTANCE.likedGame();
			GameManager.INSTANCE.addCoins(100);
			updatePlayerCoinsDisplay();
			coinMoreCoins[5].setVisible(false);
			value[5].setVisible(false);
			andGetText[1].setVisible(false);
		}
	}
	
	/**
	 * Same flow as callFacebookGame, but with the second page, the didLikeCompany/likedCompany
	 * pair and row index 6.
	 */
	private void callFacebookCompany()
	{
		GameManager.INSTANCE.setUrl("http://www.facebook.com/JalnoLorApps");
		activity.startActivity(new Intent(activity, WebViewActivity.class));
		
		if(!GameManager.INSTANCE.didLikeCompany())
		{
			GameManager.INSTANCE.likedCompany();
			GameManager.INSTANCE.addCoins(100);
			updatePlayerCoinsDisplay();
			coinMoreCoins[6].setVisible(false);
			value[6].setVisible(false);
			andGetText[2].setVisible(false);
		}
	}
	
	
	/**
	 * Needs isNetworkConnected. It builds an HTML invite body, converts it with Html.fromHtml, and
	 * sends it through an ACTION_SEND intent.
	 */
	private void callEmail()
	{
		if(activity.isNetworkConnected())
		{
			StringBuffer buffer = new StringBuffer();
			
			buffer.append("Temple Adventure is the most successful Adventure free game available on the iTunes App Store and Google Play!<br><br>");
			buffer.append("Do you like to explore mysterious temples after treasures? Then you will LOVE this game!!!<br><br>");
			
			buffer.append("Get it while it's FREE!<br><br>");
			buffer.append("iOS App Store: <a href=\"http://bit.ly/TempleAdventure\">DOWNLOAD</a><br><br>");
			buffer.append("Google Play: <a href=\"https://play.google.com/store/apps/details?id=com.jalnolor.templeadventure\">DOWNLOAD</a><br><br>");

			String mailBody = buffer.toString();
			
			final Intent i = new Intent(android.content.Intent.ACTION_SEND);
		    // The intent is first aimed at the Gmail compose activity by explicit class name. The
		    // package scan below can then set a package as well.
		    i.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		    i.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		    i.setType("text/html");
		    i.putExtra(Intent.EXTRA_SUBJECT, "Download Temple Adventure! Free Game for iPhone/iPad and Android!");
		    i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mailBody));
		    i.setType("message/rfc822"); 

		       /* Prefer the Gmail app if it is installed */
		       final List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(i, 0);
		       // If several resolved activities mention gmail, each match calls setPackage in
		       // turn, so the last one listed wins.
		       for (final ResolveInfo info : resInfo) 
		       {
		           if (info.activityInfo.packageName.toLowerCase().contains("gmail") || 
		               info.activityInfo.name.toLowerCase().contains("gmail")) 
		           {
		               i.setPackage(info.activityInfo.packageName);
		           }
		       }
		       
		    // The reward is paid only if startActivity returns without ActivityNotFoundException.
		    // If the email app cannot be found, only the toast is shown.
		    try 
		    {
		       activity.startActivity(i);
		       
			   if(!GameManager.INSTANCE.didInviteFriend())
			   {
				   GameManager.INSTANCE.addCoins(10);
				   updatePlayerCoinsDisplay();
				   GameManager.INSTANCE.invitedFriend();
				   
				   // The hint is hidden only if GameManager now reports the invite as done, after
				   // invitedFriend has run.
				   if(GameManager.INSTANCE.didInviteFriend())
				   {
					   coinMoreCoins[7].setVisible(false);
					   value[7].setVisible(false);
					   andGetText[3].setVisible(false);
				   }
			   }
		    } 
		    catch (ActivityNotFoundException ex) 
		    {
		         Utils.showToast(activity, "There are no email clients installed.", Toast.LENGTH_SHORT);
		    }
	     }
	     else
	     {
	    	 // Toast.makeText is posted through runOnUiThread. That way it runs on the UI thread
	    	 // even when callEmail is reached from the engine's timer callback.
	    	 activity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					Toast.makeText(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT).show();
				}
			});
	     }
	}
	
	/**
	 * Three outcomes: already watched today shows a toast; an ad in progress (videoFlag true) does
	 * nothing; otherwise a new AdColony ad is shown with a listener that pays on completion.
	 */
	private void watchVideo()
	{
		if(GameManager.INSTANCE.didWatchVideo())
		{
			Utils.showToast(activity, "You already done that today!", Toast.LENGTH_SHORT);
		}
		else if(!videoFlag)
		{
			AdColonyVideoListener listener = new AdColonyVideoListener()
			{
				public void onAdColonyVideoStarted()
				{
			        videoFlag = true;
			    }
			    
			    public void onAdColonyVideoFinished()
			    {
			        // Pays only when a start was seen first. Clearing the flag here means a
			        // repeated finish callback cannot pay twice.
			        if(videoFlag)
			        {
			        	videoFlag = false;
						GameManager.INSTANCE.addCoins(10);
						GameManager.INSTANCE.watchedVideo();
						updatePlayerCoinsDisplay();
						
						if(GameManager.INSTANCE.didWatchVideo())
						{
							coinMoreCoins[4].setVisible(false);
							value[4].setVisible(false);
							andGetText[0].setVisible(false);
						}
			        }
			    }
			};
			AdColonyVideoAd ad = new AdColonyVideoAd();
			ad.show(listener);
		}
	}

	
	// ===========================================================
	// Listeners/Interfaces
	// ===========================================================
	
	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY) 
	{
		// Listener for the fixed MenuScene. Only BACK does anything, and false is returned in
		// every case.
		if(!GameManager.INSTANCE.isMute())
		{
			resourcesManager.sfxClick.play();
		}
		
		switch (pMenuItem.getID()) 
		{
			case BACK:
				// TRANSITION TO SHOP
				SceneManager.INSTANCE.loadShopScene(engine);
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onMenuItemClicked(IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY)
	{
		// Listener for scroll-layer items. It returns true only for the restore button, whether or
		// not the device is online. Every other branch returns false.
		boolean acted = false;
		
		switch(pMenuItem.getID())
		{
			case BTN_GOLD1:
				if(!GameManager.INSTANCE.isMute())
				{
					resourcesManager.sfxClick.play();
				}
				
				if(!activity.isOnline())
				{
					Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
				}
				else
				{
					// The billing helper is taken from the activity the first time any gold button
					// needs it, and reused afterwards.
					if(iabHelper == null)
					{
						iabHelper = ResourcesManager.INSTANCE.activity.mHelper;
					}
					
					// The in-progress flag stops a second tap from launching another flow while
					// one is open. It is cleared when purchaseFinishedListener hears the flow end
					// and when the scene is created.
					if(activity.isOnline() && !GameManager.INSTANCE.getDoingPurchase())
					{
			        	GameManager.INSTANCE.setDoingPurchase(true);
			        	// flagEndAsync runs on the helper just before launchPurchaseFlow. All four
			        	// packs pass the same request code and the shared listener; they differ
			        	// only in SKU.
			        	iabHelper.flagEndAsync();
			        	iabHelper.launchPurchaseFlow(activity, "temple.gold1", 1056, purchaseFinishedListener);
					}
					
				}
				break;
				
			case BTN_GOLD2:
				if(!GameManager.INSTANCE.isMute())
				{
					resourcesManager.sfxClick.play();
				}
				
				if(!activity.isOnline())
				{
					Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
				}
				else
				{
					if(iabHelper == null)
					{
						iabHelper = ResourcesManager.INSTANCE.activity.mHelper;
					}
					
					if(activity.isOnline() && !GameManager.INSTANCE.getDoingPurchase())
					{
			        	GameManager.INSTANCE.setDoingPurchase(true);
			        	iabHelper.flagEndAsync();
			        	iabHelper.launchPurchaseFlow(activity, "temple.gold2", 1056, purchaseFinishedListener);
					}
					
				}
				break;
				
			case BTN_GOLD3:
				if(!GameManager.INSTANCE.isMute())
				{
					resourcesManager.sfxClick.play();
				}
				
				if(!activity.isOnline())
				{
					Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
				}
				else
				{
					if(iabHelper == null)
					{
						iabHelper = ResourcesManager.INSTANCE.activity.mHelper;
					}
					
					if(activity.isOnline() && !GameManager.INSTANCE.getDoingPurchase())
					{
			        	GameManager.INSTANCE.setDoingPurchase(true);
			        	iabHelper.flagEndAsync();
			        	iabHelper.launchPurchaseFlow(activity, "temple.gold3", 1056, purchaseFinishedListener);
					}
					
				}
				break;
				
			case BTN_GOLD4:
				if(!GameManager.INSTANCE.isMute())
				{
					resourcesManager.sfxClick.play();
				}

				if(!activity.isOnline())
				{
					Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
				}
				else
				{
					if(iabHelper == null)
					{
						iabHelper = ResourcesManager.INSTANCE.activity.mHelper;
					}

					if(activity.isOnline() && !GameManager.INSTANCE.getDoingPurchase())
					{
			        	GameManager.INSTANCE.setDoingPurchase(true);
			        	iabHelper.flagEndAsync();
			        	iabHelper.launchPurchaseFlow(activity, "temple.gold4", 1056, purchaseFinishedListener);
					}					
				}
				break;
				
				
			case BTN_VIDEO:
				if(!GameManager.INSTANCE.isMute())
				{
					resourcesManager.sfxClick.play();
				}
				
				// The analytics event is logged before the connectivity check, so taps made
				// offline are counted too.
				FlurryAgent.logEvent("Get More Gold - Video");
				if(!activity.isOnline())
				{
					Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
				}
				else
				{
					watchVideo();
				}
				break;
				
			case BTN_LIKE_GAME:	
				if(!GameManager.INSTANCE.isMute())
				{
					resourcesManager.sfxClick.play();
				}
				
				FlurryAgent.logEvent("Get More Gold - Facebook Company");
				if(!activity.isOnline())
				{
					Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
				}
				else
				{
					callFacebookGame();
				}
				break;
				
			case BTN_LIKE_COMPANY:	
				if(!GameManager.INSTANCE.isMute())
				{
					resourcesManager.sfxClick.play();
				}
				
				FlurryAgent.logEvent("FinalScreen - Facebook Company");
				if(!activity.isOnline())
				{
					Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
				}
				else
				{
					callFacebookCompany();
				}
				break;
				
			case BTN_MAIL:
				if(!GameManager.INSTANCE.isMute())
				{
					resourcesManager.sfxClick.play();
				}
				
				FlurryAgent.logEvent("FinalScreen - E Mail");
				
				if(!activity.isOnline())
				{
					Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
				}
				else
				{			
					// If the invite was already rewarded, the toast appears first and the composer
					// opens two seconds later. Otherwise it opens at once.
					if(GameManager.INSTANCE.didInviteFriend())
					{
						Utils.showToast(activity, "Try again tomorrow for more coins!", Toast.LENGTH_SHORT);
						
						// Open the mail composer once after the toast
						TimerHandler timerHandler = new TimerHandler(2f, false, new ITimerCallback() 
						{
				        public void onTimePassed(final TimerHandler pTimerHandler) 
				        {
				         
							callEmail();
				         
				        }
				    });
						
						registerUpdateHandler(timerHandler);
					}
					else
					{
						callEmail();
					}
				}
				break;
		
			// RESTORE
			case BTN_RESTORE:
				if(!GameManager.INSTANCE.isMute())
				{
					resourcesManager.sfxClick.play();
				}

				if(!activity.isOnline())
				{
					Utils.showToast(activity, "You need Internet access to use this feature!", Toast.LENGTH_SHORT);
				}
				else
				{
					FlurryAgent.logEvent("MainMenu - Restore");
					// The public isRestore flag on GameManager is set before callRestore is
					// invoked on the activity.
					GameManager.INSTANCE.isRestore = true;
					activity.callRestore();
				}
				acted = true;
				break;
		}
		return acted;
	}
	
	/**
	 * Called by the scroll layer. At the maximum Y the bottom arrow is hidden, because there is
	 * nothing further to scroll to in that direction.
	 */
	@Override
	public void reachedMaxY(boolean reached)
	{
		if(reached)
		{
			bottomArrow.setVisible(false);
		}
		else
		{
			bottomArrow.setVisible(true);
		}
	}

	/**
	 * The mirror of reachedMaxY: at the minimum Y the top arrow is hidden, and away from it the
	 * arrow is shown again.
	 */
	@Override
	public void reachedMinY(boolean reached)
	{
		if(reached)
		{
			topArrow.setVisible(false);
		}
		else
		{
			topArrow.setVisible(true);
		}
	}
}
