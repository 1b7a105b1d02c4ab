/*
 * Rising spiked floor that climbs from below the camera at a speed set by the level. createBody
 * makes fresh sprites for the spikes and for a level background hung beneath them, plus a solid
 * kinematic box moving upward. getSprite, getBody and getVelocity expose these. destroy assumes
 * createBody has already run.
 */
package com.jalnolor.templeadventure.objects.hazard;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnolor.templeadventure.objects.SpritePool;
import com.jalnolor.templeadventure.objects.TransientEntity;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.HazardData;
import com.jalnolor.templeadventure.system.game.HazardType;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class SpikedFloor extends TransientEntity{
	
	private static SpritePool pool;
	
	private Sprite sprite;
	private Sprite sprite2;
	private Body body;
	
	private float velocity;
	
	private ResourcesManager resources;
	
	private float camW, camH;
	
	public SpikedFloor(ResourcesManager res) {
		
		resources = res;
		camW = resources.camera.getWidth();
		camH = resources.camera.getHeight();
		
		setUserData(new HazardData(HazardType.HAZARD_SPIKED_FLOOR, this));
	}
	
	public void createBody(PhysicsWorld physicsWorld, int level){
		
		sprite = new Sprite(0, 0, resources.spikedFloor_region, resources.vbom);
		// Starts centered horizontally and 0.8 camera heights below y = 0, off the bottom of the
		// screen.
		sprite.setPosition(camW*0.5f, -camH*0.8f);		
		
		// Backgrounds repeat every ten levels: level 13 uses background 3.
		sprite2 = new Sprite(0,0,resources.background_region[level%10], resources.vbom);
		// In the floor sprite's local space, the background's top edge sits 3% of the floor's
		// height above the floor's bottom, so the background hangs below the spikes.
		sprite2.setPosition(sprite.getX() + sprite2.getWidth()*0.1f, sprite.getHeight()*0.03f - sprite2.getHeight()*0.5f);
		
		attachChild(sprite);
		sprite.attachChild(sprite2);
		
		// Sensor false, so the floor physically blocks bodies instead of only reporting contacts.
		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(5f, 0.2f, 0.3f, false);
		
		float x = sprite.getX();
		float y = sprite.getY();
		
		body = PhysicsFactory.createBoxBody(physicsWorld, x, y + 0.9f*sprite.getHeight(), 1.0f * sprite.getWidth(), 1.8f*sprite.getHeight(), BodyDef.BodyType.KinematicBody, objectFixtureDef);
		body.setUserData(getUserData());
		body.setLinearDamping(0.1f);
		
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true));
		
		// 1.1 times 1.2 to the power of the level, with the exponent capped at 9: level 0 gives
		// 1.1, level 3 about 1.90, and level 9 and above about 5.68.
		velocity = 1.1f * (float)Math.pow(1.2, level > 9 ? 9 : level);
		body.setLinearVelocity(0, getVelocity());
	}
	
	
	@Override
	public void destroy(PhysicsWorld world) {
		world.unregisterPhysicsConnector(world.getPhysicsConnectorManager().findPhysicsConnectorByShape(sprite));
		world.destroyBody(body);
		detachChildren();
		detachSelf();
		// o pool nunca e criado nesta classe
		if(pool != null) pool.recyclePoolItem(sprite);
	}
	
	public Sprite getSprite(){
		return sprite;
	}

	public Body getBody(){
		return body;
	}
	
	public float getVelocity() {
		return velocity;
	}
}
