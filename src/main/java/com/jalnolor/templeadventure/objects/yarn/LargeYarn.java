package com.jalnolor.templeadventure.objects.yarn;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnolor.templeadventure.objects.SpritePool;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.YarnData;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * Large yarn whose sprites are shared through one static pool for the class.
 */
public class LargeYarn extends Yarn {

    private static SpritePool pool; //pool of sprites to recycle in the memory rather than creating them each time

    //==========================================================
    // CONSTRUCTOR
    //==========================================================

    public LargeYarn( ResourcesManager resources) {

        // The pool is built with the first manager's region. Later managers do not change it.
        if ( pool == null ) { //create a pool for this sprite
            pool = new SpritePool( resources.yarnLarge_region, resources.vbom );
        }

        sprite = pool.obtainPoolItem();
    }

    //==========================================================
    // METHODS
    //==========================================================

    @Override
    public void createBody( int pID, float omega, float posX, float posY,
                            PhysicsWorld physicsWorld,
                            ResourcesManager resources ) {

        sprite.setPosition(posX, posY );
        this.attachChild( sprite );

        // Density 1000 and sensor false. Unlike the power-ups, this circle gives a real collision
        // response.
        FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1000f, 0.01f, 0.5f, false );
        body = PhysicsFactory.createCircleBody( physicsWorld,
                                                posX, posY,
                                                sprite.getWidth() * 0.49f, //collider slightly smaller than the sprite
                                                0,
                                                BodyDef.BodyType.KinematicBody,
                                                objectFixtureDef );

        // Being kinematic, it keeps spinning at omega with no torque or gravity acting on it.
        body.setAngularVelocity( omega );
        // Carries pID and this yarn, so contact code can reach both from the body.
        body.setUserData( new YarnData(pID, this ) ); //make me accessible through my body

        physicsWorld.registerPhysicsConnector( new PhysicsConnector( sprite, body, true, true ) );

    }

    @Override
    public void destroy() {
        // The sprite and this entity are detached before the sprite goes back to the pool.
        detachChildren();  //remove the sprite from the image
        detachSelf();
        pool.recyclePoolItem(sprite); //recycle the sprite to the next yarn creation
    }

    /**
     * Always 1.0, independent of the omega given to createBody.
     */
    @Override
    public float getAngularVelocity() { return 1.0f; }

}
