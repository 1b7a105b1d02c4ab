package com.jalnolor.templeadventure.objects.yarn;

import com.badlogic.gdx.physics.box2d.Body;
import com.jalnolor.templeadventure.system.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * A spinning ball of yarn: its pooled sprite and its kinematic body. Each size builds both in its own way.
 */
public abstract class Yarn extends Entity {

    protected Sprite sprite;
    protected Body body;

    public Sprite getSprite() {
        return sprite;
    }

    public Body getBody() {
        return body;
    }

    public abstract void createBody(int pID, float omega, float posX, float posY, PhysicsWorld world, ResourcesManager resources);

    public abstract void destroy();

    public abstract float getAngularVelocity();
}
