/*
 * Coin entity drawn from two static sprite pools that every Moeda shares, one for the coin face
 * and one for a glint. A real coin gets a kinematic sensor body, a glint and a recurring flip, and
 * is tagged with CoinData. A non-real coin is a faded dynamic sensor tagged as animation data. The
 * constructor takes the sprites from the pools, createBody places them and builds the body, and
 * destroy removes the body before handing the sprites back.
 */
package com.jalnolor.templeadventure.objects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.CoinData;
import com.jalnolor.templeadventure.system.game.CoinType;
import com.jalnolor.templeadventure.system.game.OtherData;
import com.jalnolor.templeadventure.system.game.UserDataType;
import com.jalnolor.templeadventure.util.Utils;

import java.util.Random;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Moeda extends Coin {
		
	/**
	 * Both pools are created by the first Moeda built, using that call's ResourcesManager, and
	 * every later coin reuses them.
	 */
	private static SpritePool pool;
	private static SpritePool pool2;
		
	private Random PRNG;
	
	private boolean real;
	
	public Moeda(ResourcesManager res, boolean real) {
		if(pool == null){
			pool = new SpritePool(res.moeda_region, res.vbom);
		}
		
		if(pool2 == null){
			pool2 = new SpritePool(res.brilho_region, res.vbom);
		}
		
		this.real = real;
		
		sprite = pool.obtainPoolItem();
		
		// Only real coins take a glint sprite, so sprite2 stays null for the others and destroy
		// skips it.
		if(real){
			sprite2 = pool2.obtainPoolItem();
			setUserData(new CoinData(CoinType.COINTYPE_MOEDA, this));
		}
		else setUserData(new OtherData(UserDataType.USERDATA_ANIM_COIN, this));
	}
	
	@Override
	public void createBody(float posX, float posY, PhysicsWorld physicsWorld, ResourcesManager resources){
		// Density 1, no bounce or friction, and sensor true, so the body reports contacts without
		// pushing anything.
		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1, 0, 0, true);
		
		PRNG = Utils.getPRNG();
		
		setShouldFollowHero(false);
		sprite.setPosition(posX, posY);
		attachChild(sprite);
		
		if(real){
			sprite.setAlpha(1f);
			body = PhysicsFactory.createCircleBody(physicsWorld, posX, posY, 0.6f * sprite.getWidth(), 0.0f, BodyDef.BodyType.KinematicBody, objectFixtureDef);
			body.setUserData(getUserData());
			physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true));
			
			// Puts the glint on the coin's right or left rim with equal odds: in the coin's local
			// space x is 0.95 or 0.05 of its width, at half height.
			if(PRNG.nextInt(2) == 0) sprite2.setPosition(0.5f * sprite.getWidth() + 0.45f *sprite.getWidth(), 0.5f *sprite.getHeight());
			else sprite2.setPosition(0.5f * sprite.getWidth() - 0.45f *sprite.getWidth(), 0.5f *sprite.getHeight());
			
			sprite2.setVisible(false);
			sprite.attachChild(sprite2);
			sprite2.setVisible(true);
			
			sprite2.registerEntityModifier(
					new LoopEntityModifier(new SequenceEntityModifier( 
							new ScaleAtModifier(0.5f, 0f, 1.5f, sprite2.getScaleCenterX(), sprite2.getScaleCenterY()),
							new ScaleAtModifier(0.5f, 1.5f, 0f, sprite2.getScaleCenterX(), sprite2.getScaleCenterY())))
			);
			
			// Waits 2 to 10 whole seconds, since nextInt(9) gives 0 to 8, then squeezes the x
			// scale from 1 to 0 and back in 0.25 s each while y stays 1, so the coin seems to
			// spin. The delay is drawn once, so each coin repeats its own fixed rhythm.
			sprite.registerEntityModifier( 
					new LoopEntityModifier(new SequenceEntityModifier(
							new DelayModifier(2 + PRNG.nextInt(9)),
							new ScaleAtModifier(0.25f, 1f, 0f, 1f, 1f, sprite.getScaleCenterX(), sprite.getScaleCenterY()),
							new ScaleAtModifier(0.25f, 0f, 1f, 1f, 1f, sprite.getScaleCenterX(), sprite.getScaleCenterY())))
			);
		}

		else{
			// Delay of 0, 10 or 20 seconds before each 0.15 s flip; the random rotation only sets
			// the body's starting angle.
			float delay = 10f * PRNG.nextInt(3);
			float rotation = PRNG.nextInt(360);
			sprite.setAlpha(0.4f);
			
			sprite.registerEntityModifier(
					new LoopEntityModifier(new SequenceEntityModifier(
							new DelayModifier(delay),
							new ScaleAtModifier(0.15f, 1f, 0f, 1f, 1f, sprite.getScaleCenterX(), sprite.getScaleCenterY()),
							new ScaleAtModifier(0.15f, 0f, 1f, 1f, 1f, sprite.getScaleCenterX(), sprite.getScaleCenterY())))
			);
			
			body = PhysicsFactory.createCircleBody(physicsWorld, posX, posY, 0.6f * sprite.getWidth(), rotation, BodyDef.BodyType.DynamicBody, objectFixtureDef);
			body.setUserData(getUserData());
			physicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true));
		}
	}
	
	@Override
	public void destroy(PhysicsWorld physicsWorld) {
		
		// acoes normais de destruicao
		if(body != null){
			destroyMagneticBody(physicsWorld);
			// The connector is found through sprite, so this must run before sprite is recycled
			// and nulled below.
			physicsWorld.unregisterPhysicsConnector(physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(sprite));
			physicsWorld.destroyBody(body);
			body = null;
			detachChildren();
			detachSelf();
		}
		
		
		if(sprite != null){
			sprite.clearEntityModifiers();
			// Non-real coins were faded to 0.4, so alpha is restored before the sprite goes back
			// to the shared pool.
			sprite.setAlpha(1f);
			// Removes the glint from the coin sprite so the two are recycled separately.
			sprite.detachChildren();
			pool.recyclePoolItem(sprite);
			sprite = null;
		}
		
		if(sprite2 != null){
			sprite2.clearEntityModifiers();
			pool2.recyclePoolItem(sprite2);
			sprite2 = null;
		}
	}
}
