/*
 * A small yarn with its own sprite pool, separate from the medium one. createBody positions and
 * attaches the sprite, then gives it a spinning kinematic circle body tagged with YarnData(pID,
 * this). destroy detaches the yarn and hands the sprite back to the pool.
 */
package com.jalnolor.templeadventure.objects.yarn;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnolor.templeadventure.objects.SpritePool;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.YarnData;

import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class SmallYarn extends Yarn {

    /**
     * Created lazily by the first SmallYarn constructor from the small texture region.
     */
    private static SpritePool pool;

    public SmallYarn(ResourcesManager resources) {
        if (pool == null) pool = new SpritePool(resources.yarnSmall_region, resources.vbom);
        sprite = pool.obtainPoolItem();
    }

    @Override
    public void createBody(int pID, float omega, float posX, float posY, PhysicsWorld world, ResourcesManager resources) {

        sprite.setPosition(posX, posY);
        attachChild(sprite);

        final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1000.0f, 0.01f, 0.5f, false);

        // The circle is 0.49 of the sprite width in radius; the kinematic type keeps omega
        // constant regardless of contacts.
        body = PhysicsFactory.createCircleBody(world, posX, posY,
                0.49f * sprite.getWidth(), 0f, BodyDef.BodyType
                        .KinematicBody, objectFixtureDef);
        body.setAngularVelocity(omega);
        body.setUserData(new YarnData(pID, this));

        // Both flags copy position and rotation from the body onto the sprite.
        world.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true));
    }

    @Override
    public void destroy() {
        this.detachChildren();
        this.detachSelf();
        pool.recyclePoolItem(sprite);
    }

    @Override
    public float getAngularVelocity() {
        // Always 1, whatever omega the body spins at.
        return 1f;
    }
}
