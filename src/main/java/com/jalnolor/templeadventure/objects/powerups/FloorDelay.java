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

/**
 * Floor-delay power-up. Its sprite comes from a pool shared by every instance of this class.
 */
public class FloorDelay extends PowerUp {

    private static SpritePool pool; //a pool to save image sprites in, so they are not written over and over again in the memory

    //==========================================================
    // CONSTRUCTORS
    //==========================================================

    public FloorDelay(ResourcesManager resourcesManager) {

        // The pool is static and built once, with the region of the first manager passed in. Later
        // managers do not replace it.
        if ( pool == null ) { //create a pool of sprites to save all these loading time
            pool = new SpritePool(resourcesManager.powerUpDelay_region, resourcesManager.vbom );
        }

        // The sprite is held from construction on, so an instance that never reaches destroy never
        // returns it.
        sprite = pool.obtainPoolItem(); //get a sprite from the pool

        type = PowerUpType.POWERUPTYPE_FLOORDELAY;
        setUserData( new PowerUpData( PowerUpType.POWERUPTYPE_FLOORDELAY, this ) );
    }

    //==========================================================
    // METHODS
    //==========================================================

    @Override
    public void createBody(float posX, float posY,
                           PhysicsWorld physicsWorld,
                           ResourcesManager resources ) { //create the sprite and body according to the power up type

        sprite.setPosition( posX, posY ); //create sprite to show
        this.attachChild( sprite );

        // Density 1, elasticity 0.01, friction 0.5 and sensor true. The circle reports contacts
        // but pushes nothing.
        FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0.01f, 0.5f, true );
        // A kinematic body is never moved by gravity or impacts. A 64-pixel-wide sprite gets a
        // 31.36 radius.
        body = PhysicsFactory.createCircleBody(physicsWorld,
                                               posX, posY,
                                               sprite.getWidth() * 0.49f, //collider slightly smaller than the sprite
                                               0,
                                               BodyDef.BodyType.KinematicBody,
                                               objectFixtureDef );

        body.setUserData( getUserData() ); //let the bodies farther be accessible through their userData

        physicsWorld.registerPhysicsConnector( new PhysicsConnector (sprite, body, true, true ) );

    }

    @Override
    public void destroy ( PhysicsWorld physicsWorld ) {
        // The body goes before the sprite is recycled. Nulling both makes a second destroy call do
        // nothing.
        if ( body != null) {
            physicsWorld.unregisterPhysicsConnector( physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape( sprite ) );
            physicsWorld.destroyBody( body );
            body = null;
        }

        if ( sprite != null ) {
            // Cleared so a recycled sprite starts without leftover modifiers.
            sprite.clearEntityModifiers();

            pool.recyclePoolItem( sprite ); //recycle sprite to the next creation
            sprite = null;
        }
    }

}
