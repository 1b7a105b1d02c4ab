/*
 * Arrow hazard that flies across the screen from a trap at one side. createBody takes a pooled
 * arrow sprite, takes the trap sprite once, and builds a kinematic sensor box that moves at
 * constant speed. newArrow replaces the current arrow with a fresh one at the same height and side
 * until noMoreArrows is called; after that it only removes the arrow. destroy releases the body,
 * both sprites and the entity.
 */
package com.jalnolor.templeadventure.objects.hazard;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnolor.templeadventure.objects.SpritePool;
import com.jalnolor.templeadventure.objects.TransientEntity;
import com.jalnolor.templeadventure.system.DLog;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.HazardData;
import com.jalnolor.templeadventure.system.game.HazardType;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Arrow extends TransientEntity{
	
	/**
	 * Shared by all arrows and created by the first constructor call.
	 */
	private static SpritePool pool;
	private static SpritePool sourcePool;
	
	private Sprite sprite;
	private Sprite source;
	
	private Body body;
	
	private float velX;
	private final float BASE_VEL = 5.0f;
	
	private ResourcesManager resources;
	
	private boolean flipped;
	
	private boolean noMoreArrows;
	
	public Arrow(ResourcesManager res) {
		resources = res;
		velX = -BASE_VEL;
		
		if(pool==null) pool = new SpritePool(resources.arrow_region, resources.vbom);
		
		if(sourcePool == null) sourcePool = new SpritePool(resources.arrowTrap_region, resources.vbom);
		
		setUserData(new HazardData(HazardType.HAZARD_ARROW, this));
	}

	public void createBody(PhysicsWorld physicsWorld, float height, boolean fl){
		
		flipped = fl;
		sprite = pool.obtainPoolItem();
		
		// The trap sprite is taken and attached only once, since newArrow calls createBody again
		// for each new arrow.
		if(source == null) source = sourcePool.obtainPoolItem();
		
		sprite.setFlippedHorizontal(flipped);
		source.setFlippedHorizontal(flipped);
		
		// Flipped arrows start half their width past the left edge (x = -0.5w) with the trap at
		// that edge and fly right at +5. Otherwise they start just past the camera's right edge
		// and fly left at -5.
		if(flipped){
			sprite.setPosition(-0.5f* sprite.getWidth(), height);
			source.setPosition(0.5f * source.getWidth(), height);
			velX = BASE_VEL;
		}
		else{
			sprite.setPosition(resources.camera.getWidth() + 0.5f*sprite.getWidth(), height);
			source.setPosition(resources.camera.getWidth() - 0.5f * source.getWidth(), height);
			velX = -BASE_VEL;
		}
		
		DLog.d("Arrow", "Pos = (" + sprite.getX() + ", " + sprite.getY() + ")");
		attachChild(sprite);
		
		if(source.getParent() == null) attachChild(source);
		
		
		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(5f, 0.2f, 0.3f, true);
		// Kinematic, so the set velocity holds with no gravity or collision response. The box is
		// 1.5 times the sprite's height, and sensor true means it only reports contacts.
		body = PhysicsFactory.createBoxBody(physicsWorld, sprite.getX(), sprite.getY(), sprite.getWidth(), 1.5f*sprite.getHeight(), BodyDef.BodyType.KinematicBody, objectFixtureDef);
		body.setUserData(getUserData());
		
		body.setLinearVelocity(velX, 0);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true));
	}
	
	public void newArrow(PhysicsWorld physicsWorld){
		
		if(body != null){
			// After noMoreArrows the current arrow is removed and body stays null, so later calls
			// do nothing.
			if(!shouldCreateArrow()){
				physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(sprite));
				physicsWorld.destroyBody(body);
				pool.recyclePoolItem(sprite);
				body = null;
				sprite = null;
			}
			else{
				// Height is read before the sprite is recycled so the replacement flies on the
				// same line.
				float height = sprite.getY();
				
				physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(sprite));
				physicsWorld.destroyBody(body);
				body = null;
				
				if(sprite != null){
					pool.recyclePoolItem(sprite);
					sprite = null;
				}
				
				createBody(physicsWorld, height, flipped);
			}
				
		}
	}
	
	@Override
	public void destroy(PhysicsWorld world) {
		if(body != null){
			// The connector is found through sprite, so the body teardown comes before the sprite
			// is recycled.
			world.unregisterPhysicsConnector(world.getPhysicsConnectorManager().findPhysicsConnectorByShape(sprite));
			world.destroyBody(body);
			body = null;
		}
		
		if(sprite != null){
			pool.recyclePoolItem(sprite);
			sprite = null;
		}
		
		if(source != null){
			sourcePool.recyclePoolItem(source);
			source = null;
		}
		
		detachChildren();
		detachSelf();
	}
	
	public boolean shouldCreateArrow(){
		return !noMoreArrows;
	}
	
	public void noMoreArrows(){
		noMoreArrows = true;
	}
	
	public Sprite getSprite(){
		return this.sprite;
	}
	
}
