/*
 * Handles one slow-fall pickup. Construction pulls a sprite from a static pool that every SlowFall
 * shares and stores a PowerUpData naming this type. createBody positions the sprite, builds a
 * kinematic sensor circle for it, and links the two so the sprite follows the body. destroy undoes
 * both steps and hands the sprite back to the pool, so createBody has to run first, once per
 * instance.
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

public class SlowFall extends PowerUp {

    /**
     * Static, so one pool serves every SlowFall instance.
     */
    private static SpritePool pool; //a pool of sprites to let them not recreated

    //==========================================================
    // CONSTRUCTORS
    //==========================================================

    public SlowFall(ResourcesManager resourcesManager) {

        // Only the first SlowFall creates the pool; its resourcesManager fixes the region for all
        // later ones.
        if ( pool == null ) {
            pool = new SpritePool( resourcesManager.powerUpGrav_region, resourcesManager.vbom );
        }

        sprite = pool.obtainPoolItem(); //get a sprite from the pool

        type = PowerUpType.POWERUPTYPE_SLOWFALL;
        setUserData( new PowerUpData( PowerUpType.POWERUPTYPE_SLOWFALL, this ) );
    }

    //==========================================================
    // METHODS
    //==========================================================

    @Override
    public void createBody(float posX, float posY,
                           PhysicsWorld physicsWorld,
                           ResourcesManager resources ) {

        sprite.setPosition(posX, posY);
        this.attachChild(sprite);

        // Args are density 1, elasticity 0.01, friction 0.5, and isSensor true, so overlaps are
        // detected but the body does not block anything.
        FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0.01f, 0.5f, true );
        // A kinematic body is moved only by velocities set on it and is unaffected by gravity or
        // contacts.
        body = PhysicsFactory.createCircleBody(physicsWorld,
                                               posX, posY,
                                               sprite.getWidth() * 0.49f, //collider slightly smaller than the sprite
                                               0,
                                               BodyDef.BodyType.KinematicBody,
                                               objectFixtureDef );

        // Same object as the entity's user data, so the PowerUpData is reachable from a contact's
        // body.
        body.setUserData( getUserData() );

        // The two trues make the sprite copy the body's position and rotation on each physics
        // step.
        physicsWorld.registerPhysicsConnector( new PhysicsConnector( sprite, body, true, true ) );

    }

    @Override
    public void destroy ( PhysicsWorld physicsWorld ) {

        if ( body != null ) {
            // The connector is found through the sprite, and it is removed before the body so it
            // never updates from a destroyed body.
            physicsWorld.unregisterPhysicsConnector( physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape( sprite ) );
            physicsWorld.destroyBody( body );
            body = null;
        }
        // The null checks let destroy run twice safely: the second call finds both fields null and
        // skips.
        if ( sprite != null ) {
            sprite.clearEntityModifiers();
            pool.recyclePoolItem( sprite );
            sprite = null;
        }
    }

}
