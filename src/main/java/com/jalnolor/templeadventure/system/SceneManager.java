/*
 * Tracks which scene the AndEngine engine shows and swaps scenes together with their resources.
 * The splash scene is built directly and handed to the engine's creation callback. Every other
 * scene is loaded by a one-shot 0.1-second timer that disposes the current scene, loads the new
 * scene's resources through ResourcesManager, and then constructs the new scene. The scene to
 * dispose is picked by currentSceneType, which only setScene updates, so setScene must be called
 * with each new scene for the next swap to free the right one.
 */
package com.jalnolor.templeadventure.system;

import com.jalnolor.templeadventure.scenes.BaseScene;
import com.jalnolor.templeadventure.scenes.CharacterScene;
import com.jalnolor.templeadventure.scenes.FinalScreenScene;
import com.jalnolor.templeadventure.scenes.GameScene;
import com.jalnolor.templeadventure.scenes.GetMoreGoldScene;
import com.jalnolor.templeadventure.scenes.MainMenuScene;
import com.jalnolor.templeadventure.scenes.ShopScene;
import com.jalnolor.templeadventure.scenes.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

/**
 * A single-constant enum serves as the process-wide singleton, so the fields below are shared by
 * every load and dispose call.
 */
public enum SceneManager {

	INSTANCE;
	private BaseScene splashScene;
	private BaseScene mainMenuScene;
	private BaseScene shopScene;
	private BaseScene getMoreGoldScene;
	private BaseScene characterScene;
	private BaseScene gameScene;
	private BaseScene finalScreenScene;	
	/**
	 * Starts as SCENE_SPLASH because createSplashScene never calls setScene, so the first swap
	 * still disposes the splash scene.
	 */
	private SceneType currentSceneType = SceneType.SCENE_SPLASH;
	private BaseScene currentScene;
	private ResourcesManager resourcesManager = ResourcesManager.INSTANCE;
	/**
	 * Read once when the enum constant initializes, so ResourcesManager's engine must already be
	 * set before SceneManager is first touched.
	 */
	private Engine engine = resourcesManager.engine;

	/**
	 * Records the scene's own reported type, which is what disposeCurrentScene later switches on.
	 */
	public void setScene(BaseScene scene) {
		engine.setScene(scene);
		currentScene = scene;
		currentSceneType = scene.getSceneType();
	}

	public SceneType getCurrentSceneType() {
		return currentSceneType;
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

	/**
	 * Frees the scene named by currentSceneType: its resources are unloaded, then its disposeScene
	 * runs and its field is cleared. The matching field must still hold a scene, because each
	 * dispose helper calls it directly. SCENE_WALLPAPER has no case and falls to default, which
	 * does nothing.
	 */
	public void disposeCurrentScene() {
		switch (currentSceneType) {
		case SCENE_SPLASH:
			disposeSplashScene();
			break;
		case SCENE_MAINMENU:
			disposeMainMenuScene();
			break;
		case SCENE_SHOP:
			disposeShopScene();
			break;
		case SCENE_GETMOREGOLD:
			disposeGetMoreGoldScene();
			break;
		case SCENE_CHARACTER:
			disposeCharacterScene();
			break;	
		case SCENE_GAME:
			disposeGameScene();
			break;
		case SCENE_FINALSCREEN:
			disposeFinalScreenScene();
			break;
		default:
			break;
		}
	}

	/**
	 * Splash resources are loaded before the scene that uses them is built, and the scene is then
	 * passed to the engine's callback to finish startup.
	 */
	public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		resourcesManager.loadSplashResources();
		splashScene = new SplashScene();
		currentScene = splashScene;
		pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
	}

	private void disposeSplashScene() {
		resourcesManager.unloadSplashResources();
		splashScene.disposeScene();
		splashScene = null;
	}

	/**
	 * Defers the swap by 0.1 seconds through an engine update handler. The callback unregisters
	 * its own handler first, so it fires only once. It disposes the old scene before loading the
	 * menu resources, so the two sets are not held at the same time. This method does not call
	 * setScene itself.
	 */
	public void loadMainMenuScene(final Engine mEngine) {
		mEngine.registerUpdateHandler(new TimerHandler(0.1F,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						disposeCurrentScene();
						resourcesManager.loadMainMenuResources();
						mainMenuScene = new MainMenuScene();
					}
				}));
	}

	private void disposeMainMenuScene() {
		resourcesManager.unloadMainMenuResources();
		mainMenuScene.disposeScene();
		mainMenuScene = null;
	}

	/**
	 * Same deferred one-shot swap as loadMainMenuScene, with shop resources and ShopScene.
	 */
	public void loadShopScene(final Engine mEngine) {
		mEngine.registerUpdateHandler(new TimerHandler(0.1F,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						disposeCurrentScene();
						resourcesManager.loadShopResources();
						shopScene = new ShopScene();
					}
				}));
	}

	private void disposeShopScene() {
		resourcesManager.unloadShopResources();
		shopScene.disposeScene();
		shopScene = null;
	}

	/**
	 * Same deferred one-shot swap, for the get-more-gold scene.
	 */
	public void loadGetMoreGoldScene(final Engine mEngine) {
		mEngine.registerUpdateHandler(new TimerHandler(0.1F,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						disposeCurrentScene();
						resourcesManager.loadGetMoreGoldResources();
						getMoreGoldScene = new GetMoreGoldScene();
					}
				}));
	}

	private void disposeGetMoreGoldScene() {
		resourcesManager.unloadGetMoreGoldResources();
		getMoreGoldScene.disposeScene();
		getMoreGoldScene = null;
	}
	
	/**
	 * Same deferred one-shot swap, for the character scene.
	 */
	public void loadCharacterScene(final Engine mEngine) {
		mEngine.registerUpdateHandler(new TimerHandler(0.1F,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						disposeCurrentScene();
						resourcesManager.loadCharacterResources();
						characterScene = new CharacterScene();
					}
				}));
	}

	private void disposeCharacterScene() {
		resourcesManager.unloadCharacterResources();
		characterScene.disposeScene();
		characterScene = null;
	}

	/**
	 * Same deferred one-shot swap, for the game scene.
	 */
	public void loadGameScene(final Engine mEngine) {
		mEngine.registerUpdateHandler(new TimerHandler(0.1F,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						disposeCurrentScene();
						resourcesManager.loadGameResources();
						gameScene = new GameScene();
					}
				}));
	}

	private void disposeGameScene() {
		resourcesManager.unloadGameResources();
		gameScene.disposeScene();
		gameScene = null;
	}
	
	/**
	 * Same deferred one-shot swap, for the final screen.
	 */
	public void loadFinalScreenScene(final Engine mEngine) {
		mEngine.registerUpdateHandler(new TimerHandler(0.1F,
				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						disposeCurrentScene();
						resourcesManager.loadFinalScreenResources();
						finalScreenScene = new FinalScreenScene();
					}
				}));
	}

	private void disposeFinalScreenScene() {
		resourcesManager.unloadFinalScreenResources();
		finalScreenScene.disposeScene();
		finalScreenScene = null;
	}

}
