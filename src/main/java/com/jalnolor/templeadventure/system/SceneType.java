/*
 * Scene kinds that SceneManager switches on to decide which scene to dispose.
 */
package com.jalnolor.templeadventure.system;

public enum SceneType {

	SCENE_SPLASH,
	SCENE_MAINMENU,
	SCENE_SHOP,
	SCENE_GETMOREGOLD,
	SCENE_CHARACTER,
	SCENE_GAME,
	SCENE_FINALSCREEN,	
	SCENE_WALLPAPER,
	
}
