/*
 * Spike hazard welded onto a Yarn so that it moves with it. createBody takes a pooled sprite, sets
 * it on top of the yarn, builds a dynamic sensor box from the sprite's bounds and welds that box
 * to the yarn's body. destroy takes these apart in reverse order.
 */
package com.jalnolor.templeadventure.objects.hazard;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.jalnolor.templeadventure.objects.SpritePool;
import com.jalnolor.templeadventure.objects.TransientEntity;
import com.jalnolor.templeadventure.objects.yarn.Yarn;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.HazardData;
import com.jalnolor.templeadventure.system.game.HazardType;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Spike extends TransientEntity{
	
	private static SpritePool pool;
	
	private Sprite sprite;
	private Body body;
	private Joint joint;
	
	private ResourcesManager resources;
		
	public Spike(ResourcesManager res) {
		resources = res;
		
		if(pool == null) pool = new SpritePool(resources.spike_region, resources.vbom);
		
		setUserData(new HazardData(HazardType.HAZARD_SPIKE, this));
	}
	
	public void createBody(Yarn yarn, PhysicsWorld physicsWorld){
		sprite = pool.obtainPoolItem();
		// Centers the spike above the yarn with their edges touching: a yarn at y 100 that is 40
		// high, with a 20-high spike, gives y = 100 + 20 + 10 = 130.
		sprite.setPosition(yarn.getSprite().getX(), yarn.getSprite().getY() + yarn.getSprite().getHeight()*0.5f + sprite.getHeight()*0.5f);
		attachChild(sprite);
		
		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(5f, 0.2f, 0.3f, true);
		// Dynamic, so the weld joint moves it along with the yarn's body.
		body = PhysicsFactory.createBoxBody(physicsWorld, sprite, BodyDef.BodyType.DynamicBody, objectFixtureDef);
		body.setUserData(getUserData());
		
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true));
		
		WeldJointDef jointDef = new WeldJointDef();
		jointDef.initialize(body, yarn.getBody(), yarn.getBody().getWorldCenter());
		// The spike and the yarn do not collide with each other while joined.
		jointDef.collideConnected = false;
		joint = physicsWorld.createJoint(jointDef);
	}
	
	
	@Override
	public void destroy(PhysicsWorld world) {
		if(body != null && sprite != null){
			// The joint goes first because it refers to body, which is destroyed two lines later.
			// Checking both fields makes a second call do nothing.
			world.destroyJoint(joint);
			world.unregisterPhysicsConnector(world.getPhysicsConnectorManager().findPhysicsConnectorByShape(sprite));
			world.destroyBody(body);
			detachChildren();
			detachSelf();
			pool.recyclePoolItem(sprite);
			body = null;
			sprite = null;
		}
	}
}
