/*
 * Base for the game's scenes. Each scene takes the shared engine, activity, vertex buffer manager
 * and camera from the ResourcesManager singleton, then builds itself through createScene while it
 * is being constructed. Subclasses supply back-key handling, a SceneType tag and their own
 * disposal.
 */
package com.jalnolor.templeadventure.scenes;

import com.jalnolor.templeadventure.GameActivity;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneType;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene
{
    //---------------------------------------------
	// VARIABLES
	//---------------------------------------------
	protected ResourcesManager resourcesManager;
	protected Engine engine;
	protected GameActivity activity;
	protected VertexBufferObjectManager vbom;
	protected Camera camera;
	
	/**
	 * Field initializers run before the constructor body, so ResourcesManager.INSTANCE.activity
	 * must already be set when any scene is created.
	 */
	protected float CAMERA_W = ResourcesManager.INSTANCE.activity.getCameraWidth();
	protected float CAMERA_H = ResourcesManager.INSTANCE.activity.getCameraHeight();

    //---------------------------------------------
    // CONSTRUCTOR
    //---------------------------------------------
    public BaseScene()
    {	
    	this.resourcesManager = ResourcesManager.INSTANCE;
        this.engine = resourcesManager.engine;
        this.activity = resourcesManager.activity;
        this.vbom = resourcesManager.vbom;
        this.camera = resourcesManager.camera;
        // This runs inside the superclass constructor, before a subclass's own field initializers,
        // so values those initializers assign are not yet in place during createScene.
        createScene();
    }

    //---------------------------------------------
    // ABSTRACTION
    //---------------------------------------------
    public abstract void createScene(); //creates the scene  
    public abstract void onBackKeyPressed(); //key press management
    public abstract SceneType getSceneType(); //returns the scene type
    public abstract void disposeScene(); //disposes of the scene when needed
}
