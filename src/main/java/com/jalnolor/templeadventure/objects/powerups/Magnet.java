/*
 * Handles one magnet pickup. The constructor takes a sprite from a pool shared by every Magnet and
 * tags the entity with a magnet PowerUpData. createBody places that sprite and gives it a
 * kinematic sensor circle in the physics world, and destroy removes the body and returns the
 * sprite to the pool. Calls have to come in that order, because the constructor supplies the
 * sprite that createBody and destroy both use.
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

public class Magnet extends PowerUp {

    /**
     * Static, so one pool serves every Magnet instance.
     */
    private static SpritePool pool; //a pool of sprites to let them not recreated

    //==========================================================
    // CONSTRUCTORS
    //==========================================================

    public Magnet(ResourcesManager resourcesManager) {

        // Built lazily on the first construction, from that ResourcesManager's region and vbom;
        // managers passed to later constructors are not used for it.
        if ( pool == null ) { //create a pool of sprites to save all these loading time
            pool = new SpritePool(resourcesManager.powerUpGather_region, resourcesManager.vbom );
        }

        sprite = pool.obtainPoolItem();

        type = PowerUpType.POWERUPTYPE_MAGNET;
        setUserData( new PowerUpData( PowerUpType.POWERUPTYPE_MAGNET, this ) );
    }

    //==========================================================
    // METHODS
    //==========================================================

    @Override
    public void createBody(float posX, float posY,
                           PhysicsWorld physicsWorld,
                           ResourcesManager resources ) { //create the sprite and body here

        sprite.setPosition(posX, posY);
        this.attachChild(sprite);

        // Density 1, elasticity 0.01, friction 0.5, and a sensor, so contacts are reported without
        // any collision response.
        FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0.01f, 0.5f, true );
        // Radius factor: a 64-pixel-wide sprite gets a 31.36 radius, a circle just inside the
        // image.
        float colliderSize = 0.49f;
        body = PhysicsFactory.createCircleBody(physicsWorld,
                                               posX, posY,
                                               sprite.getWidth() * colliderSize,
                                               0,
                                               BodyDef.BodyType.KinematicBody,
                                               objectFixtureDef );

        // The same PowerUpData as the entity, so a contact handler can get from the body back to
        // this power-up.
        body.setUserData( getUserData() );

        physicsWorld.registerPhysicsConnector( new PhysicsConnector( sprite, body, true, true ) );

    }

    @Override
    public void destroy ( PhysicsWorld physicsWorld ) {

        if ( body != null ) {
            // The connector is looked up by sprite, so this must run while the sprite is still
            // set, and before the body is destroyed.
            physicsWorld.unregisterPhysicsConnector( physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape( sprite ) );
            physicsWorld.destroyBody( body );
            // Nulling body and sprite makes a second destroy call do nothing.
            body = null;
        }

        if ( sprite != null ) {
            sprite.clearEntityModifiers();

            pool.recyclePoolItem( sprite );
            sprite = null;
        }
    }

}
