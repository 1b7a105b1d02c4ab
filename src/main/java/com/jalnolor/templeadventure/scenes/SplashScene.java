/*
 * Shows loading_region stretched to fill the whole camera, centred on it. The back key does
 * nothing here, and disposeScene disposes the sprite before the scene itself.
 */
package com.jalnolor.templeadventure.scenes;

import com.jalnolor.templeadventure.system.SceneType;

import org.andengine.entity.sprite.Sprite;

/**
 * The loading image, full screen, shown while the main menu loads.
 */
public class SplashScene extends BaseScene
{
	private Sprite splash;

	@Override
	public void createScene()
	{
		splash = new Sprite(0.5f * CAMERA_W, 0.5f * CAMERA_H, CAMERA_W, CAMERA_H, resourcesManager.loading_region, vbom);
		attachChild(splash);
	}

	@Override
	public void onBackKeyPressed()
	{
	}

	@Override
	public SceneType getSceneType()
	{
		return SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene()
	{
		splash.detachSelf();
		splash.dispose();
		this.detachSelf();
		this.dispose();
	}
}
