/*
 * Handles one super-jump pickup. The constructor borrows a sprite from a static pool shared by all
 * SuperJump instances and sets the super-jump PowerUpData as user data. createBody adds a
 * kinematic sensor circle at the given point and connects the sprite to it. destroy releases the
 * body, then recycles the sprite, leaving the instance with neither.
 */
package com.jalnolor.templeadventure.objects.powerups;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnolor.templeadventure.objects.SpritePool;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.PowerUpData;
import com.jalnolor.templeadventure.system.game.PowerUpType;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class SuperJump extends PowerUp {

    /**
     * Static, so one pool serves every SuperJump instance.
     */
    private static SpritePool pool; //a pool of sprites to let them not recreated

    //==========================================================
    // CONSTRUCTORS
    //==========================================================

    public SuperJump(ResourcesManager resourcesManager) {

        // The pool is built once, on the first SuperJump constructed, from the jump region of that
        // ResourcesManager.
        if ( pool == null ) {
            pool = new SpritePool( resourcesManager.powerUpJump_region, resourcesManager.vbom );
        }

        // Each instance holds its own pooled sprite until destroy returns it.
        sprite = pool.obtainPoolItem(); //get a sprite from the pool

        type = PowerUpType.POWERUPTYPE_SUPERJUMP;
        setUserData( new PowerUpData( PowerUpType.POWERUPTYPE_SUPERJUMP, this ) );
    }

    //==========================================================
    // METHODS
    //==========================================================

    @Override
    public void createBody( float posX, float posY,
                            PhysicsWorld physicsWorld,
                            ResourcesManager resources ) { //create the sprite and the body of the powerup

        sprite.setPosition(posX, posY);
        this.attachChild(sprite);

        // Sensor fixture with density 1, elasticity 0.01 and friction 0.5, so touching it produces
        // contact events but no bounce or push.
        FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef( 1f, 0.01f, 0.5f, true );
        // Radius is 0.49 of the sprite width, so a 50-pixel sprite gets 24.5, a circle slightly
        // inside the image.
        body = PhysicsFactory.createCircleBody(physicsWorld,
                                               posX, posY,
                                               sprite.getWidth() * 0.49f,
                                               0,
                                               BodyDef.BodyType.KinematicBody,
                                               objectFixtureDef );

        // Lets collision code map the body back to this power-up through its PowerUpData.
        body.setUserData(getUserData());

        // Sprite position and rotation now follow the body each physics step.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector( sprite, body, true, true ) );

    }

    @Override
    public void destroy( PhysicsWorld physicsWorld ) {

        if ( body != null ) {
            // Must precede clearing the sprite, since the connector is found by it, and precede
            // destroyBody so the connector stops reading the body first.
            physicsWorld.unregisterPhysicsConnector( physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape( sprite ) );
            physicsWorld.destroyBody( body );
            body = null;
        }
        if ( sprite != null ) {
            // Entity modifiers are cleared so a recycled sprite carries no running modifiers into
            // its next use.
            sprite.clearEntityModifiers();
            pool.recyclePoolItem( sprite );
            sprite = null;
        }
    }

}
