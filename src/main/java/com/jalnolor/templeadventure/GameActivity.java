/*
 * Hosts the AndEngine game in a portrait 480x800 camera and wires in ads, Flurry analytics, in-app
 * billing and a weekly reminder alarm. Engine start-up runs options, engine and content view
 * first; once the surface exists, resources, the splash scene and then a two-second timer load the
 * main menu. Ads depend on GameManager.hasNoAds. Banners try MoPub and then AdMob, and each
 * interstitial network's failure callback starts the next network. Purchases and restores write
 * entitlements into GameManager and call removeAds. Music in ResourcesManager pauses and resumes
 * with the lifecycle and window focus through the shared paused and windowFocus flags.
 */
package com.jalnolor.templeadventure;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalnolor.templeadventure.scenes.GameScene;
import com.jalnolor.templeadventure.system.AlarmReceiver;
import com.jalnolor.templeadventure.system.Character;
import com.jalnolor.templeadventure.system.DLog;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;
import com.jalnolor.templeadventure.util.IabException;
import com.jalnolor.templeadventure.util.IabHelper;
import com.jalnolor.templeadventure.util.IabResult;
import com.jalnolor.templeadventure.util.Inventory;
import com.jalnolor.templeadventure.util.Purchase;
import com.jalnolor.templeadventure.util.Utils;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jirbo.adcolony.AdColony;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.playhaven.android.Placement;
import com.playhaven.android.PlacementListener;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.shader.PositionTextureCoordinatesShaderProgram;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;

public class GameActivity extends BaseGameActivity implements PlacementListener{
	
	/**
	 * Logical camera size in pixels. FillResolutionPolicy stretches this 480x800 area over the
	 * whole screen, and getCameraWidth and getCameraHeight expose it to other code.
	 */
	private int CAMERA_WIDTH = 480;
	private int CAMERA_HEIGHT = 800;
	private Camera camera;
	private RevMob revmob;
	/**
	 * Set to 1 when RevMob reports no ad received, and to 0 when one arrives or when
	 * showInterstitial starts a new chain. callRevMob picks its placement argument from it.
	 */
	private int revMobFlag = 0;
	/**
	 * Only created in onSetContentView while ads are enabled, so each use below sits behind the
	 * same hasNoAds check.
	 */
	private Chartboost cb;
	private AdView bannerView;
	private FrameLayout.LayoutParams bannerViewLayoutParams;
	private FrameLayout frameLayout;
	private MoPubView mAdView;
	/**
	 * Created in onCreateEngineOptions with a tablet or phone unit, reused by
	 * showMoPubInterstitial, and nulled by removeAds.
	 */
	public MoPubInterstitial mInterstitial = null;
	
	/**
	 * Built by setupIabHelper, and reset to null when setup fails or the activity is destroyed.
	 */
	public IabHelper mHelper;
	

	/**
	 * Music may resume only when windowFocus is true and paused is false. onResume checks focus,
	 * and onWindowFocusChanged checks paused.
	 */
	private boolean windowFocus = true;

	private boolean paused = false;

	private boolean restoreSuccess;

	/**
	 * Guards the one-time PlayHaven configure and open request in callPlayHaven.
	 */
	private boolean configurePH = false;

	/**
	 * Placement name read by callPlayHaven. onSetContentView assigns it after requesting the first
	 * interstitial, and setPlacement can change it.
	 */
	private String placement;

	
	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		// Billing setup starts while the engine is created, so mHelper exists before any purchase
		// or restore is requested.
		setupIabHelper();
		// Caps engine updates at 60 per second.
		return new LimitedFPSEngine(pEngineOptions, 60);
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions =  new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new FillResolutionPolicy(), this.camera);
		engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		// GameManager gets the activity before loadGameData. The loaded data is what the later
		// hasNoAds checks read, including those in onSetContentView, which AndEngine runs after
		// this method.
		GameManager.INSTANCE.setActivity(this);
		GameManager.INSTANCE.loadGameData();
		
		// Large and extra-large screens get the tablet interstitial unit, as decided by isTablet.
		if (isTablet(getApplicationContext()))
			mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_TABLET_INTERSTITIAL_ID");
		else
			mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_PHONE_INTERSTITIAL_ID");
		return engineOptions;
	}

	@Override
	public void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) {
		this.getShaderProgramManager().loadShaderProgram(PositionColorTextureCoordinatesShaderProgram.getInstance());
		this.getShaderProgramManager().loadShaderProgram(PositionTextureCoordinatesShaderProgram.getInstance());

		ResourcesManager.INSTANCE.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
		ResourcesManager.INSTANCE.loadCommonResources();
		// Called last, after the shared resources are loaded, so the engine only moves on to
		// onCreateScene once they exist.
		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}

	@Override
	public void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) {
		SceneManager.INSTANCE.createSplashScene(pOnCreateSceneCallback);
	}

	@Override
	public void onPopulateScene(final Scene pScene, final OnPopulateSceneCallback pOnPopulateSceneCallback) {
		// The splash scene stays up for two seconds. The handler unregisters itself on its first
		// tick, so the main menu loads only once.
		mEngine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				SceneManager.INSTANCE.loadMainMenuScene(mEngine);
			}
		}));
		// Reported finished at once, before the timer fires, so the splash is drawn while the
		// timer counts down.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	

	@Override
    protected void onStart() {

        super.onStart();

        // Every start reschedules the reminder alarm. See scheduleNotification for how the earlier
        // alarm is replaced.
        scheduleNotification();
        
        initAdColony();

        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

        // cb is null when ads were already off at creation, so this guard keeps the Chartboost
        // calls in onStart, onStop and onDestroy from touching it.
        if(!GameManager.INSTANCE.hasNoAds())
        	cb.onStart(this);

    }
	
	private void initAdColony() {
		// The client options string is built as "1.0 store:google". onPause and onResume only
		// touch AdColony once isConfigured reports true.
		AdColony.configure(
	            this,
	            new StringBuilder("1.0").append(" store:").append("google").toString(),
	            "YOUR_ADCOLONY_APP_ID",
	            new String[] {"YOUR_ADCOLONY_ZONE_ID"});
	}

	@Override
    protected void onStop() {

        super.onStop();

        FlurryAgent.onEndSession(this);

        if(!GameManager.INSTANCE.hasNoAds())
        	cb.onStop(this);

    }
	
	@Override
    protected void onDestroy() {

        super.onDestroy();

        // Disposes the billing helper and drops the reference.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;

        if(!GameManager.INSTANCE.hasNoAds())
        	cb.onDestroy(this);

        System.exit(0);
    }
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is forwarded to the current scene only when one exists. The method returns false in
		// every case, reporting the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && SceneManager.INSTANCE.getCurrentScene()!=null){
			SceneManager.INSTANCE.getCurrentScene().onBackKeyPressed();
			
		}
		return false;
	}

	public void enableAccelerometer(IAccelerationListener IAccel) {
		enableAccelerationSensor(IAccel);
	}
	
	public void disableAccelerometer() {
		disableAccelerationSensor();
	}

	/**
	 * True only for an active network that is already connected. isOnline below also accepts a
	 * network that is still connecting.
	 */
	public boolean isNetworkConnected() {
		final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
	
	public static boolean isTablet(Context context) {
	    // The masked size class is compared as a number. NORMAL (2) is below LARGE (3), so it
	    // counts as a phone, while LARGE and XLARGE count as tablets.
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Replaces the engine's default content view with a FrameLayout holding the render surface, so
	 * banner views can later be stacked above it. RevMob starts in every case, while Chartboost,
	 * banners and the first interstitial are set up only when ads are on.
	 */
	@Override
	protected void onSetContentView() {
		
		/* RevMob*/
		revmob = RevMob.start(this, "YOUR_REVMOB_APP_ID"); 
		/* Chartboost*/
		if(!GameManager.INSTANCE.hasNoAds()){
			cb = Chartboost.sharedChartboost();
			final String appId = "YOUR_CHARTBOOST_APP_ID";
			final String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
			if(!GameManager.INSTANCE.hasNoAds()){
				cb.onCreate(this, appId, appSignature, null);
			    cb.startSession(); 
			}
		}
		
		
		frameLayout = new FrameLayout(this);
		final FrameLayout.LayoutParams frameLayoutLayoutParams =
		    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		// createMoPub runs before the surface is added, but its banner only joins the layout from
		// the load callback. It is then the last child and draws over the surface.
		if(!GameManager.INSTANCE.hasNoAds()){
			createMoPub();
		}
		
		// Banners sit at the bottom centre at their own size. createMoPub and createAdMob both
		// reuse these params.
		bannerViewLayoutParams =
			    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		final FrameLayout.LayoutParams surfaceViewLayoutParams =
		    new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) BaseGameActivity.createSurfaceViewLayoutParams());

		frameLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
		this.setContentView(frameLayout, frameLayoutLayoutParams);
		
		if(!GameManager.INSTANCE.hasNoAds()){
			// Asks for an interstitial as soon as the view is set. The PlayHaven placement name is
			// assigned right after, and callPlayHaven reads it only when Chartboost fails to load.
			showInterstitial();
			placement = "delegate";
		}
	}

	/**
	 * Reached only from a failed MoPub banner. An existing AdView is reused, and each call
	 * replaces its listener and requests a new ad.
	 */
	private void createAdMob() {
		if(!GameManager.INSTANCE.hasNoAds()){
			//Create AdMob Banners
			if (bannerView == null) {
			bannerView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			}
			// On each load the banner is removed and added again, so it stays the last child and
			// is drawn over the GL surface. On failure it leaves the layout until a later load.
			bannerView.setAdListener(new com.google.ads.AdListener() {
		        @Override
		        public void onReceiveAd(final com.google.ads.Ad ad) {
		            // Bring the views to the top of the view hierarchy so they are
		            // displayed on top of the OpenGL view.
		        	frameLayout.removeView(bannerView);
					frameLayout.addView(bannerView, bannerViewLayoutParams);
		            bannerView.setVisibility(View.VISIBLE);
		        }
		
		        @Override public void onPresentScreen(final com.google.ads.Ad ad) {
		        }
		
		        @Override public void onLeaveApplication(final com.google.ads.Ad ad) {
		        }
		
		        @Override
		        public void onFailedToReceiveAd(final com.google.ads.Ad ad,
		                                        final com.google.ads.AdRequest.ErrorCode errorCode) {
		        	frameLayout.removeView(bannerView);
		            bannerView.setVisibility(1);
		        }
		
		        @Override public void onDismissScreen(final com.google.ads.Ad ad) {
		        }
			});
			final AdRequest request = new AdRequest();
			bannerView.loadAd(request);
		}
		
	}
	
	/**
	 * The MoPub banner view is created only once, with the tablet or phone unit, and is then
	 * loaded and given its listener. showBannerAds calls this again after building a new layout.
	 */
	private void createMoPub(){

		if(!GameManager.INSTANCE.hasNoAds())
		{	
			if (mAdView == null) {
    			mAdView = new MoPubView(this);
    			if (isTablet(getApplicationContext())) {
    				mAdView.setAdUnitId("YOUR_MOPUB_TABLET_BANNER_ID");
    			} else {
    				mAdView.setAdUnitId("YOUR_MOPUB_PHONE_BANNER_ID");
    			}
    		}
    		mAdView.loadAd();
		
    		mAdView.setBannerAdListener(new MoPubView.BannerAdListener() {
				
    			public void onBannerLoaded(MoPubView banner) {
    				frameLayout.removeView(mAdView);
    				frameLayout.addView(mAdView, bannerViewLayoutParams);
    				mAdView.setVisibility(View.VISIBLE);
				}
				
				// Falls back to an AdMob banner when MoPub has none.
				public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
					mAdView.setVisibility(1);
					frameLayout.removeView(mAdView);
					createAdMob();
					mAdView.destroy();
				}
				
				public void onBannerExpanded(MoPubView banner) {
				}
		
				public void onBannerCollapsed(MoPubView banner) {
				}
				
				public void onBannerClicked(MoPubView banner) {
					HashMap<String, String> params = new HashMap<String, String>();
					// The click event carries the current scene type in its single parameter.
					params.put("","Ad - "+SceneManager.INSTANCE.getCurrentSceneType().toString());
					FlurryAgent.logEvent("Banner Ad",params);
				}
				
			});
		
		}
	
	}
	
	// Interstitial chain: Chartboost, then PlayHaven, then MoPub, then RevMob.
	public void showInterstitial() {
		if(!GameManager.INSTANCE.hasNoAds()){
			// Resets the flag so each chain starts RevMob with its named placement.
			revMobFlag = 0;
			callCB();	
		}
	}

	private void callCB() {
		if(!GameManager.INSTANCE.hasNoAds()){		
			 // Each call installs a new delegate. More-apps requests and displays are refused,
			 // interstitials are refused in the first session, and other interstitials are both
			 // requested and shown.
			 cb.setDelegate(new ChartboostDelegate() {
	
					@Override
					public boolean shouldRequestMoreApps() {
						return false;
					}
	
					@Override
					public boolean shouldRequestInterstitialsInFirstSession() {
						return false;
					}
	
					@Override
					public boolean shouldRequestInterstitial(String location) {
						return true;
					}
	
					@Override
					public boolean shouldDisplayMoreApps() {
						return false;
					}
	
					@Override
					public boolean shouldDisplayLoadingViewForMoreApps() {
						return false;
					}
	
					@Override
					public boolean shouldDisplayInterstitial(String location) {						
						return true;
					}
	
					@Override
					public void didShowMoreApps() {
					}
	
					@Override
					public void didShowInterstitial(String location) {
					}
	
					@Override
					public void didFailToLoadMoreApps() {
					}
	
					// This callback is the only place that calls callPlayHaven, so PlayHaven is
					// only tried after Chartboost fails to load.
					@Override
					public void didFailToLoadInterstitial(String location) {
						callPlayHaven();
					}
	
					@Override
					public void didDismissMoreApps() {
					}
	
					@Override
					public void didDismissInterstitial(String location) {
					}
	
					@Override
					public void didCloseMoreApps() {
					}
	
					@Override
					public void didCloseInterstitial(String location) {
					}
	
					@Override
					public void didClickMoreApps() {
					}
	
					@Override
					public void didClickInterstitial(String location) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("","Ad - "+SceneManager.INSTANCE.getCurrentSceneType().toString());
						FlurryAgent.logEvent("Ad",params);
					}
	
					@Override
					public void didCacheMoreApps() {
					}
	
					@Override
					public void didCacheInterstitial(String location) {
					}
	         });
			
			// Shown through the delegate just set. The result arrives in the delegate callbacks,
			// so nothing here waits for it.
			cb.showInterstitial();
			
		}	
	}
	
	/**
	 * Reached only from a failed MoPub interstitial. The listener logs clicks and updates
	 * revMobFlag, and nothing follows when RevMob fails.
	 */
	private void callRevMob() {
		if(!GameManager.INSTANCE.hasNoAds()){
			final RevMobAdsListener listener = new RevMobAdsListener(){
				public void onRevMobAdClicked() {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("","Ad - "+SceneManager.INSTANCE.getCurrentSceneType().toString());
					FlurryAgent.logEvent("Ad",params);
				};
				public void onRevMobAdDismiss() {}
				public void onRevMobAdDisplayed() {}
				public void onRevMobAdNotReceived(String message) {
					revMobFlag = 1;
				}
				public void onRevMobAdReceived() {
					revMobFlag = 0;
				}
			};
			// With revMobFlag at 0 the named placement is used. After a not-received report the
			// flag is 1, and the other placement argument is passed instead.
			if(revMobFlag == 0)
				revmob.showPopup(this, "YOUR_REVMOB_PLACEMENT_ID", listener);
			else
				revmob.showPopup(this, "", listener);
		}
	}

	/**
	 * Opens RevMob's ad link whatever hasNoAds says. A click, a dismiss or no ad each clear
	 * GameManager's waiting-more-games flag, and the no-ad case also shows a toast.
	 */
	public void callAppWall(){
		// Inside the listener, this is the listener, so the activity is captured here for the
		// toast.
		final GameActivity activity = this;
		revmob.openAdLink(this, new RevMobAdsListener() {
			public void onRevMobAdClicked() {
				DLog.d("Revmob", "RevMobAdClicked");
				GameManager.INSTANCE.setWaitingMoreGames(false);
			};
			public void onRevMobAdDismiss() {
				DLog.d("Revmob", "RevMobAdDismiss");
				GameManager.INSTANCE.setWaitingMoreGames(false);
			}
			public void onRevMobAdDisplayed() {
				DLog.d("Revmob", "RevMobAdDisplayed");
			}
			public void onRevMobAdNotReceived(String message) {
				Utils.showToast(activity, "No games available!", Toast.LENGTH_SHORT);
				GameManager.INSTANCE.setWaitingMoreGames(false);
			}
			public void onRevMobAdReceived() {
				DLog.d("Revmob", "RevMobAdReceived");
			}
		});
	}
	
	public int getCameraWidth() {
		return CAMERA_WIDTH;
	}

	public int getCameraHeight() {
		return CAMERA_HEIGHT;
	}

	/**
	 * Sets paused so onWindowFocusChanged won't restart music while the activity is in the
	 * background. Each track is paused only if it exists and is playing.
	 */
	@Override
	protected void onPause()
	{
	  super.onPause();
	  paused = true;
	  if(AdColony.isConfigured()){
		  AdColony.pause();
	  }
	  if(ResourcesManager.INSTANCE.bgm!=null&&ResourcesManager.INSTANCE.bgm.isPlaying())
		 ResourcesManager.INSTANCE.bgm.pause();
	  if(ResourcesManager.INSTANCE.sfxFloor!=null&&ResourcesManager.INSTANCE.sfxFloor.isPlaying())
		  ResourcesManager.INSTANCE.sfxFloor.pause();
	  
	}

	@Override
	protected void onResume()
	{
	  super.onResume();
	  // Loads again, on each resume, the same two shaders that onCreateResources loads.
	  this.getShaderProgramManager().loadShaderProgram(PositionColorTextureCoordinatesShaderProgram.getInstance());
	  this.getShaderProgramManager().loadShaderProgram(PositionTextureCoordinatesShaderProgram.getInstance());
	  paused = false;
	  if(AdColony.isConfigured()){
		  AdColony.resume(this);
	  }
	  // Music resumes only with focus and sound on, and only outside a game scene or in a game
	  // scene that is not paused. The floor sound resumes only in a game scene.
	  if((ResourcesManager.INSTANCE.bgm!=null||ResourcesManager.INSTANCE.sfxFloor!=null)&&windowFocus&&!GameManager.INSTANCE.isMute())
		  if(SceneManager.INSTANCE.getCurrentSceneType() != SceneType.SCENE_GAME||
				!((GameScene)SceneManager.INSTANCE.getCurrentScene()).isPaused()){
			 ResourcesManager.INSTANCE.bgm.resume();
			 if(SceneManager.INSTANCE.getCurrentSceneType() == SceneType.SCENE_GAME)
				 ResourcesManager.INSTANCE.sfxFloor.resume();
		  }
	}
	
	/**
	 * Gaining focus restarts music only when not paused and not muted. Losing focus pauses both
	 * tracks and records the loss for onResume.
	 */
	@Override
    public synchronized void onWindowFocusChanged(final boolean pHasWindowFocus) {
        super.onWindowFocusChanged(pHasWindowFocus);

        if (pHasWindowFocus) {
        	windowFocus = true;
            if(ResourcesManager.INSTANCE.bgm!=null&&!paused&&!GameManager.INSTANCE.isMute()){
            	ResourcesManager.INSTANCE.bgm.resume();
            	if(SceneManager.INSTANCE.getCurrentSceneType() == SceneType.SCENE_GAME)
					 ResourcesManager.INSTANCE.sfxFloor.resume();
            }
        } else {
        	windowFocus = false;
        	if(ResourcesManager.INSTANCE.bgm!=null&&ResourcesManager.INSTANCE.bgm.isPlaying())
            	ResourcesManager.INSTANCE.bgm.pause();
            if(ResourcesManager.INSTANCE.sfxFloor!=null&&ResourcesManager.INSTANCE.sfxFloor.isPlaying())
            	ResourcesManager.INSTANCE.sfxFloor.pause();
        }
    }
	
	  public boolean isOnline() {
		    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		        return true;
		    }
		    return false;
		}
	  
	  /**
	   * Builds the helper only when none exists. Setup finishes asynchronously, and the purchase
	   * listener is attached only on success. On failure mHelper goes back to null, so a later
	   * call builds a fresh helper.
	   */
	  public void setupIabHelper() {
		  	
		  	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	       
	        if(mHelper == null){
	            mHelper = new IabHelper(this, base64EncodedPublicKey);
	            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	               public void onIabSetupFinished(IabResult result) 
	               {                
	                  if (!result.isSuccess()) {
	                	  DLog.d("IAB", "Problem setting up In-app Billing: " + result);
	                      mHelper = null;
	                  }      
	                  else {
	                	  // A failed purchase only clears the in-progress flag. A successful one
	                	  // grants by SKU and then clears it.
	                	  mHelper.mPurchaseListener = new IabHelper.OnIabPurchaseFinishedListener(){
	                	        
	                		  public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	          	          		{
	          	               if (result.isFailure()) {
	          	            	   GameManager.INSTANCE.setDoingPurchase(false);
	          	                  return;
	          	               }      

	          	               else 
	          	               {
	          	            	   // Every successful purchase, whatever its SKU, first turns ads
	          	            	   // off and tears down the ad objects before the SKU branches
	          	            	   // below.
	          	            	   GameManager.INSTANCE.setNoAds();
	          	            	   removeAds();
	          		               // The gold packs add 500, 2000, 5000 and 20000 coins for gold1
	          		               // to gold4. An unknown SKU matches no branch and keeps only the
	          		               // no-ads step above.
	          		               if (purchase.getSku().equals("temple.gold1"))
	          		               {
	          		            	   GameManager.INSTANCE.addCoins(500);
	          		            	   Utils.showToast(GameActivity.this, "You purchased 500 gold with Success!", Toast.LENGTH_SHORT);
	          		            	   FlurryAgent.logEvent("Buy Gold1 with Success");
	          		               }
	          		               else if (purchase.getSku().equals("temple.gold2"))
	          		               {
	          		            	   GameManager.INSTANCE.addCoins(2000);
	          		            	   Utils.showToast(GameActivity.this, "You purchased 2000 gold with Success!", Toast.LENGTH_SHORT);
	          		            	   FlurryAgent.logEvent("Buy Gold2 with Success");
	          		               }
	          		               else if (purchase.getSku().equals("temple.gold3"))
	          		               {
	          		            	   GameManager.INSTANCE.addCoins(5000);
	          		            	   Utils.showToast(GameActivity.this, "You purchased 5000 gold with Success!", Toast.LENGTH_SHORT);
	          		            	   FlurryAgent.logEvent("Buy Gold3 with Success");
	          		               }
	          		               else if (purchase.getSku().equals("temple.gold4"))
	          		               {
	          		            	   GameManager.INSTANCE.addCoins(20000);
	          		            	   Utils.showToast(GameActivity.this, "You purchased 20000 gold with Success!", Toast.LENGTH_SHORT);
	          		            	   FlurryAgent.logEvent("Buy Gold4 with Success");
	          		               }
	          		               else if (purchase.getSku().equals("temple.deluxepack"))
	          		               {
	          		            	   GameManager.INSTANCE.boughtDeluxePack();
	          		            	   Utils.showToast(GameActivity.this, "You purchased Deluxe Pack with Success!", Toast.LENGTH_SHORT);
	          		            	   FlurryAgent.logEvent("Buy Deluxe Pack with Success");
	          		               }
	          		               else if (purchase.getSku().equals("temple.doublecoins"))
	          		               {
	          		            	   GameManager.INSTANCE.boughtDoubleCoins();
	          		            	   Utils.showToast(GameActivity.this, "You purchased Double Coins with Success!", Toast.LENGTH_SHORT);
	          		            	   FlurryAgent.logEvent("Buy Double Coins with Success");
	          		               }
	          		               else if (purchase.getSku().equals("temple.boy"))
	          		               {
	          		            	   GameManager.INSTANCE.addNewCharacter(Character.CHARACTER_KID);
	          		            	   Utils.showToast(GameActivity.this, "You purchased Little Jack with Success!", Toast.LENGTH_SHORT);
	          		            	   FlurryAgent.logEvent("Buy Character Kid with Success");
	          		               }
	          		               else if (purchase.getSku().equals("temple.girl"))
	          		               {
	          		            	   GameManager.INSTANCE.addNewCharacter(Character.CHARACTER_GIRL);
	          		            	   Utils.showToast(GameActivity.this, "You purchased Eve Croft with Success!", Toast.LENGTH_SHORT);
	          		            	   FlurryAgent.logEvent("Buy Character Girl with Success");
	          		               }
	          		               else if (purchase.getSku().equals("temple.noads"))
	          		               {
	          		            	   GameManager.INSTANCE.setNoAds();
	          		            	   removeAds();
	          		            	   Utils.showToast(GameActivity.this, "You purchased No Ads with Success!", Toast.LENGTH_SHORT);
	          		            	   FlurryAgent.logEvent("Buy NoAds with Success");
	          		               }
	          		               GameManager.INSTANCE.setDoingPurchase(false);
	          	               }
	                		  	}
	          	        
	                	  };
	                  }
	               }
	                    
	            });
	 
	       }
	    } 
	  
	  /**
	   * Queries the owned items, with details, for nine SKUs. Returns true whenever an inventory
	   * comes back, even if nothing is owned. Returns false on an IabException or
	   * NullPointerException, which includes the case where mHelper is null after a failed setup.
	   */
	  public boolean callRestore(){
		  	boolean restored = false;
		    List<String> skuList = new ArrayList<String>();
		    skuList.add("temple.gold1");
			skuList.add("temple.gold2");
			skuList.add("temple.gold3");
			skuList.add("temple.gold4");
			skuList.add("temple.deluxepack");
			skuList.add("temple.doublecoins");
			skuList.add("temple.boy");
			skuList.add("temple.girl");
			skuList.add("temple.noads");
		    try {
		       Inventory inv = mHelper.queryInventory(true, skuList);
		       if(inv != null){
		    	   // The gold SKUs are queried but grant nothing here. Only the five items below
		    	   // are restored. Example: owning temple.boy and temple.noads adds the kid
		    	   // character, turns ads off and sets restored to true.
		    	   if(inv.hasPurchase("temple.deluxepack")){
	            	   GameManager.INSTANCE.boughtDeluxePack();
	            	   restored = true;
	               }
	               if(inv.hasPurchase("temple.doublecoins")){
	            	   GameManager.INSTANCE.boughtDoubleCoins();
	            	   restored = true;
	               }
	               if(inv.hasPurchase("temple.boy")){
	            	   GameManager.INSTANCE.addNewCharacter(Character.CHARACTER_KID);
	            	   restored = true;
	               }
	               if(inv.hasPurchase("temple.girl")){
	            	   GameManager.INSTANCE.addNewCharacter(Character.CHARACTER_GIRL);
	            	   restored = true;
	               }
	               if(inv.hasPurchase("temple.noads")){
	      		       GameManager.INSTANCE.setNoAds();
	      		       removeAds();
	      		       restored = true;
	      		   }
	               // Toasts appear only while GameManager.isRestore is set, and the flag is
	               // cleared in both outcomes. Restoring any of the five items also turns ads off,
	               // even when only a character was owned.
	               if(GameManager.INSTANCE.isRestore){
		               	if(restored)
		               	{
		            	   Utils.showToast(this, "Your products were restored with success!", Toast.LENGTH_SHORT);
		            	   GameManager.INSTANCE.setNoAds();
		            	   removeAds();
		            	   FlurryAgent.logEvent("Restore Success");
		            	   GameManager.INSTANCE.isRestore = false;
		               	}else{
		               		Utils.showToast(this, "There is nothing to restore!", Toast.LENGTH_SHORT);
		               		GameManager.INSTANCE.isRestore = false;
		               	}
	               }
		    	   return true;
	           }
		   
		    } catch (IabException e) {
		  
		    } catch (NullPointerException npe){
		    	
		    }
		    return false;
	 }
	  
	  /**
	   * The billing helper claims the results of its own purchase requests. Any result it does not
	   * handle goes to the default handling in super.
	   */
	  @Override
		protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
		{
		    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {           
		       super.onActivityResult(requestCode, resultCode, data);
		    }
		}

		
		public boolean isRestoreSuccess() {
			return restoreSuccess;
		}

		public void setRestoreSuccess(boolean restoreSuccess) {
			this.restoreSuccess = restoreSuccess;
		}
		
		/**
		 * Reached from PlayHaven's contentFailed. Sets a listener on the shared mInterstitial and
		 * then loads it. The ad is shown once it is loaded and ready, a failure hands over to
		 * callRevMob, and the ad is destroyed after it is dismissed.
		 */
		public void showMoPubInterstitial(){
			mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

	            @Override
	            public void onInterstitialShown(MoPubInterstitial interstitial) {

	            }

	            @Override
	            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
	                if (interstitial.isReady()) {
	                    interstitial.show();
	                }
	            }

	            @Override
	            public void onInterstitialFailed(MoPubInterstitial interstitial,
	                    MoPubErrorCode errorCode) {
	            	
	            	callRevMob();

	            }

	            @Override
	            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
	            	interstitial.destroy();

	            }
	        });
			mInterstitial.load();
		}

		/**
		 * On the UI thread, builds a new FrameLayout and RenderSurfaceView bound to the engine and
		 * makes them the content view. createMoPub then puts the banner into this layout. The
		 * banner listeners read the frameLayout field, so later loads land in the new layout.
		 */
		public void showBannerAds() {
	        if(!GameManager.INSTANCE.hasNoAds()){
	        	final GameActivity activity = this;
	        	runOnUiThread(new Runnable() {
		            public void run() {
		            	frameLayout = new FrameLayout(activity);
		        		final FrameLayout.LayoutParams frameLayoutLayoutParams =
		        		    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		        		bannerViewLayoutParams =
		        			    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		        		mRenderSurfaceView = new RenderSurfaceView(activity);
		        		mRenderSurfaceView.setRenderer(mEngine, activity);
		        		final FrameLayout.LayoutParams surfaceViewLayoutParams =
		        		    new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) BaseGameActivity.createSurfaceViewLayoutParams());

		        		frameLayout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
		        		GameActivity.this.setContentView(frameLayout, frameLayoutLayoutParams);
		        		createMoPub();
		            }
	        	});
			}
		}
		
		/**
		 * On the UI thread, destroys and nulls the MoPub banner, the AdMob banner and the MoPub
		 * interstitial. The null checks make repeat calls harmless. cb and revmob are not touched.
		 */
		public void removeAds(){
			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(mAdView != null){
		    			mAdView.removeAllViews();
		    			mAdView.destroy();
		    			mAdView = null;
		    		}
		    		if(bannerView != null){
		    			bannerView.removeAllViews();
		    			bannerView.destroy();
		    			bannerView = null;
		    		}
		    		if(mInterstitial!=null){
		    			mInterstitial.destroy();
		    			mInterstitial = null;
		    		}
				}
			});
		}

		/**
		 * The configure and open request run only on the first call. configurePH is set even when
		 * configure throws, so neither is retried. Each call then builds a Placement from the
		 * placement field, with this activity as listener, preloads it and opens the full-screen
		 * view.
		 */
		private void callPlayHaven() {
			if(!configurePH){
				try {
				    PlayHaven.configure(this, R.string.ph_token, R.string.ph_secret);
				    OpenRequest open = new OpenRequest();
				    open.send(this);
				} catch(PlayHavenException exception) {
					exception.printStackTrace();
				}
				configurePH = true;
			}
			
			// The local variable shadows the field, which is why the field is read as
			// this.placement.
			Placement placement = new Placement(this.placement);
	        
	        // Be notified of what happened.
			placement.setListener(this);
	
	        // Preload the content.
			placement.preload(this);
			
			this.startActivity(FullScreen.createIntent(this, placement));
		}
		
		private void scheduleNotification() {
	        // The first alarm fires one day from now and then every seven days. Example: a start
	        // at 20:00 gives a first alarm at 20:00 the next day, and then weekly at 20:00.
	        Calendar cal = Calendar.getInstance();
	        cal.add(Calendar.DAY_OF_MONTH, 1);
	        AlarmManager am=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
	        Intent inotify = new Intent(this, AlarmReceiver.class);
	        inotify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        // The same request code and intent yield the same PendingIntent on every start, so
	        // cancel removes the earlier alarm and each start pushes the first firing back a day.
	        PendingIntent contentIntent =  PendingIntent.getBroadcast(this, 0, inotify, PendingIntent.FLAG_UPDATE_CURRENT);
	        am.cancel(contentIntent);
	        // RTC alarms do not wake a sleeping device. The broadcast goes to AlarmReceiver.
	        am.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY*7, contentIntent);
	    }

		@Override
		public void contentLoaded(Placement placement) {
			
		}

		/**
		 * A PlayHaven content failure is the only path into showMoPubInterstitial.
		 */
		@Override
		public void contentFailed(Placement placement, PlayHavenException e) {
			showMoPubInterstitial();
		}

		@Override
		public void contentDismissed(Placement placement, PlayHavenView.DismissType dismissType,
				Bundle data) {

		}

		/**
		 * Sets the placement name used by the next callPlayHaven.
		 */
		public void setPlacement(String placement) {
			this.placement = placement;
		} 
		
}
