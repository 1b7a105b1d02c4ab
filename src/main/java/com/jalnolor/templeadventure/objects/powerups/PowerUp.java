/*
 * Abstract base for the power-up pickups: each subclass fills in the sprite and type in its
 * constructor and the body in createBody, and callers read them through these getters.
 */
package com.jalnolor.templeadventure.objects.powerups;

import com.badlogic.gdx.physics.box2d.Body;
import com.jalnolor.templeadventure.objects.TransientEntity;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.PowerUpType;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public abstract class PowerUp extends TransientEntity {

    //==========================================================
    // FIELDS
    //==========================================================

    protected Sprite sprite;
    /**
     * In the subclasses here, set by createBody and nulled by destroy.
     */
    protected Body body;
    protected PowerUpType type;

    //==========================================================
    // METHODS
    //==========================================================

    public PowerUpType getType () { return type; }

    public Sprite getSprite () { return sprite; }

    /**
     * Needs a non-null sprite; subclasses null it in destroy, so calling this afterwards throws.
     */
    public void setSpritePosition ( float x, float y ) { 
    	sprite.setPosition( x, y ); 
    }

    /**
     * Subclasses here place the sprite at posX, posY and register a body that the sprite follows.
     */
    public abstract void createBody (float posX, float posY,
                                     PhysicsWorld physicsWorld,
                                     ResourcesManager resources );

}
