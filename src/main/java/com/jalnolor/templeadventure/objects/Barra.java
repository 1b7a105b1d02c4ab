/*
 * A collectible bar coin whose bar sprite carries two shine sprites that pulse in size. All three
 * sprites come from static pools shared by every Barra, so sprites are reused across coins. The
 * constructor takes the sprites from the pools, createBody places the bar, gives it a kinematic
 * sensor body linked to the sprite, and sets up the shines at random offsets. destroy tears the
 * body down and returns each sprite to its pool, so calls run constructor, then createBody, then
 * destroy.
 */
package com.jalnolor.templeadventure.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.CoinData;
import com.jalnolor.templeadventure.system.game.CoinType;
import com.jalnolor.templeadventure.util.Utils;

import java.util.Random;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Barra extends Coin{
	/**
	 * Each pool is created lazily by the first Barra constructed and kept for every later
	 * instance; pool2 and pool3 are both built from the shine region.
	 */
	private static SpritePool pool = null;
	private static SpritePool pool2 = null;
	private static SpritePool pool3 = null;
	
	private Vector2 sprite2Pos; 
	private Vector2 sprite3Pos; 
	/**
	 * Reassigned from Utils.getPRNG() in createBody and again in each getShinePositions call.
	 */
	private Random PRNG;
	
	private Sprite sprite3;

	
	public Barra(ResourcesManager resources){
		super();
		if(pool == null){
			pool = new SpritePool(resources.barra_region, resources.vbom);
		}
		if(pool2 == null){
			pool2 = new SpritePool(resources.brilho_region, resources.vbom);
		}

        if (pool3 == null){
            pool3 = new SpritePool(resources.brilho_region, resources.vbom);
        }
			
		// Sprites are taken here, before createBody, so CoinManager can read the bar's size and
		// try positions on it first.
		this.sprite = pool.obtainPoolItem();
		
		this.sprite2 = pool2.obtainPoolItem();

        this.sprite3 = pool3.obtainPoolItem();
		// The BARRA tag set here is copied onto the physics body in createBody so contacts can be
		// traced back to this coin.
		this.setUserData(new CoinData(CoinType.COINTYPE_BARRA,this));
	}

	public void createBody(float posX, float posY, PhysicsWorld world, ResourcesManager resources){
		//Random Generator
		PRNG = Utils.getPRNG();

        // Barra does not follow the hero until setShouldFollowHero(true) is called, so followHero
        // has no effect before then.
        this.setShouldFollowHero(false);
		
		//Barra Sprite
		sprite.setPosition(posX, posY);
		this.attachChild(sprite);
		
		//Barra Physics
		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0f, 0f, true);
		// The fixture has density 1, no elasticity or friction, and is a sensor. The radius is
		// 0.65 of the sprite width, e.g. 40 px wide gives 26 px. A kinematic body moves only by
		// the velocity it is given.
		this.body = PhysicsFactory.createCircleBody(world, posX, posY, sprite.getWidth() * 0.65f , 0, BodyDef.BodyType.KinematicBody, objectFixtureDef);
		this.body.setUserData(this.getUserData());

		// The connector copies the body's position and rotation onto the bar sprite on every
		// physics step.
		world.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true));
		
		//Shine Effect
		sprite2Pos = this.getShinePositions();
		sprite3Pos = this.getShinePositions();

		sprite2.setPosition(sprite2Pos.x, sprite2Pos.y);
		sprite2.setVisible(false);
		sprite.attachChild(sprite2);

		sprite3.setPosition(sprite3Pos.x, sprite3Pos.y);
		sprite3.setVisible(false);
		sprite.attachChild(sprite3);

		sprite2.setVisible(true);
		// Each half of the loop lasts 0.2 + 0.1 × nextInt(5), that is 0.2 to 0.6 s. The scale
		// grows from 0 to 1.5 and then back to 0. The durations are drawn once per createBody, so
		// each shine keeps its own rhythm.
		sprite2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new ScaleAtModifier(0.2f + 0.1f * PRNG.nextInt(5), 0, 1.5f, sprite2.getScaleCenterX(), sprite2.getScaleCenterY()),
						new ScaleAtModifier(0.2f + 0.1f * PRNG.nextInt(5), 1.5f, 0, sprite2.getScaleCenterX(), sprite2.getScaleCenterY())
						)
		));

		sprite3.setVisible(true);
		sprite3.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new ScaleAtModifier(0.2f + 0.1f * PRNG.nextInt(5), 0, 1.5f, sprite3.getScaleCenterX(), sprite3.getScaleCenterY()),
						new ScaleAtModifier(0.2f + 0.1f * PRNG.nextInt(5), 1.5f, 0, sprite3.getScaleCenterX(), sprite3.getScaleCenterY())
				)
		));
		
	}
	
	/**
	 * Starts from the bar sprite's centre, in the bar's local coordinates because the shines are
	 * its children, and shifts by one of eight multiples of sprite2's size. Example: for case 2
	 * with a 40×40 bar and a 16×16 shine, (20, 20) becomes (52, 10.4).
	 */
	private Vector2 getShinePositions(){
		Vector2 spritePos = new Vector2(sprite.getWidth() * 0.5f, sprite.getHeight() * 0.5f);
		PRNG = Utils.getPRNG();
		switch(PRNG.nextInt(8)){
			case 0:
				spritePos.y -= sprite2.getHeight() * 0.9f;
				break;
			case 1:
				spritePos.x += sprite2.getWidth() * 0.9f;
				spritePos.y -= sprite2.getHeight() * 1.1f;			
				break;			
			case 2:
				spritePos.x += 2f * sprite2.getWidth();				
				spritePos.y -= sprite2.getHeight() * 0.6f;
				break;				
			case 3:
				spritePos.x += sprite2.getWidth() * 0.9f;
				spritePos.y += sprite2.getHeight() * 0.7f;			
				break;			
			case 4:
				spritePos.x += sprite2.getHeight() * 0.9f;				
				break;			
			case 5:
				spritePos.x -= sprite2.getWidth() * 1f;				
				spritePos.y += sprite2.getHeight() * 1.2f;			
				break;			
			case 6:
				spritePos.x += -sprite2.getWidth() * 1.5f;				
				spritePos.y += sprite2.getHeight() * 0.5f;			
				break;			
			case 7:
				spritePos.x -= sprite2.getWidth() * 0.9f;			
				spritePos.y -= sprite2.getHeight() * 0.6f;			
				break;			
		}		
		return spritePos;
	}

	public void destroy(PhysicsWorld world){
		if(this.body != null){
			this.destroyMagneticBody(world);
			// The connector is found by the bar sprite, so this lookup has to happen before the
			// sprite is recycled and nulled.
			world.unregisterPhysicsConnector(world.getPhysicsConnectorManager().findPhysicsConnectorByShape(this.sprite));
			world.destroyBody(this.body);
			this.body = null;
			this.detachChildren();
			this.detachSelf();
		}

		if(this.sprite != null){
			this.sprite.clearEntityModifiers();
            // Full opacity is restored so the pooled sprite starts opaque when a later coin reuses
            // it.
            this.sprite.setAlpha(1f);
			// The shines are detached from the bar before each one goes back to its own pool.
			this.sprite.detachChildren();
			pool.recyclePoolItem(sprite);
			// Nulling each field turns a repeated destroy call into a no-op for that part.
			this.sprite = null;
		}		

		if(this.sprite2 != null){
			this.sprite2.clearEntityModifiers();			
			pool2.recyclePoolItem(sprite2);
			this.sprite2 = null;
		}
	
		if(this.sprite3 != null){
			this.sprite3.clearEntityModifiers();
			pool3.recyclePoolItem(sprite3);
			this.sprite3 = null;
		}
	}
}
