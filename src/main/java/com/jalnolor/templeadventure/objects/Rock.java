/*
 * Rock entity whose sprite comes from a pool shared by all rocks. The constructor takes the sprite
 * and gives it a random scale, createBody attaches it and links it to a dynamic sensor circle, and
 * destroy undoes both; a repeated destroy call only detaches again.
 */
package com.jalnolor.templeadventure.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.OtherData;
import com.jalnolor.templeadventure.system.game.UserDataType;
import com.jalnolor.templeadventure.util.Utils;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Rock extends TransientEntity{

	private static SpritePool pool;
	
	private Sprite sprite;
	private Body body;
	
	public Rock(ResourcesManager res) {
		
		if(pool == null) pool = new SpritePool(res.rock_region, res.vbom);
		
		sprite = pool.obtainPoolItem();
		// Scale runs from 0.06 to 0.11 in steps of 0.01; for example, nextInt returning 3 gives
		// 0.09.
		float scale = 0.06f + Utils.getPRNG().nextInt(6)/100f;
		sprite.setScale(scale);
		setUserData(new OtherData(UserDataType.USERDATA_ROCK, this));
	}
	
	public Body createBody(PhysicsWorld world, float posX, float posY){
		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1, 0, 0, true);
		
		attachChild(sprite);
		// The scaled width is used as the radius, so the circle is twice as wide as the drawn
		// rock.
		body = PhysicsFactory.createCircleBody(world, posX, posY, sprite.getWidthScaled(), BodyDef.BodyType.DynamicBody, objectFixtureDef);
		body.setUserData(getUserData());
		world.registerPhysicsConnector(new PhysicsConnector(sprite, body));
		
		return body;
	}
	
	public Body getBody(){
		return body;
	}
	
	@Override
	public void destroy(PhysicsWorld world) {
		if(sprite != null){
			// The connector lookup needs sprite, so it runs before the sprite is recycled and
			// nulled.
			world.unregisterPhysicsConnector(world.getPhysicsConnectorManager().findPhysicsConnectorByShape(sprite));
			pool.recyclePoolItem(sprite);
			sprite = null;
		}
		
		if(body != null){
			world.destroyBody(body);
			body = null;
		}
			
		detachChildren();
		detachSelf();
	}

}
