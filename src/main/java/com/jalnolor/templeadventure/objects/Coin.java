/*
 * Abstract base for collectible coins, holding a sprite, a physics body, an optional larger
 * magnetic body, and a flag for following the hero. Subclasses build the sprite and body in
 * createBody. A magnetic body can then be added around the coin, and followHero steers the body
 * toward the hero on each call while the flag is set.
 */
package com.jalnolor.templeadventure.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnolor.templeadventure.system.DLog;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.CoinData;
import com.jalnolor.templeadventure.system.game.CoinType;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public abstract class Coin extends TransientEntity{
		protected Sprite sprite;
		protected Sprite sprite2;
		protected Body body;
		/**
		 * A separate, larger sensor tagged COINTYPE_MAGNET. It exists only between
		 * createMagneticBody and destroyMagneticBody.
		 */
		protected Body magneticBody;
		private boolean followHero;
		private final float MAGNET_BASE_VELOCITY = 10f;

		public Coin(){
		}

		/**
		 * @return the body
		 */
		public Body getBody() {
			return body;
		}

		/**
		 * @param body the body to set
		 */
		protected void setBody(Body body) {
			this.body = body;
		}

		/**
		 * @return the sprite
		 */
		public Sprite getSprite() {
			return sprite;
		}

		/**
		 * @param sprite the sprite to set
		 */
		protected void setSprite(Sprite sprite) {
			this.sprite = sprite;
		}
		
		public void createMagneticBody(float radius, PhysicsWorld world){
			DLog.d("Coin", "Criando corpo magnetico");

			// The main body must already exist. An existing magnet body is kept, so repeated calls
			// do not stack magnets.
			if(body != null && magneticBody == null){				
				FixtureDef objFixtureDef = PhysicsFactory.createFixtureDef(1f, 0f, 0f, true);
				// The radius is 1.1 × the sprite width plus the given radius, e.g. 40 px wide with
				// radius 100 gives 144. The body sits at the sprite's position when it is created.
				magneticBody = PhysicsFactory.createCircleBody(world, sprite.getX(), sprite.getY(), sprite.getWidth()*1.1f + radius, BodyDef.BodyType.KinematicBody, objFixtureDef);
				magneticBody.setUserData(new CoinData(CoinType.COINTYPE_MAGNET,this));
				DLog.d("Coin", "Criou");
			}
			else
				DLog.d("Coin", "Não criou");
		}		
		
		public void followHero(float heroX, float heroY, float heroVelX, float heroVelY){

			/*figure out velocity to player*/
			if(this.followHero && body != null){
				// The coin-to-hero offset, scaled by MAGNET_BASE_VELOCITY below, so the coin slows
				// as it closes in.
				float velX = heroX - body.getWorldCenter().x;
				float velY = heroY - body.getWorldCenter().y;
				float heroXvel = heroVelX;
				float heroYvel = heroVelY;
				// Each hero velocity component is flipped when it points away from the hero.
				// Example: hero 2 units right of the coin, moving left at -3: the product is -6,
				// so it flips to 3, and x velocity = 10 × 2 + 1.2 × 3 = 23.6.
				if(heroVelX * velX < 0)
					heroXvel *= -1;
				if(heroVelY * velY < 0)
					heroYvel *= -1;
				this.body.setLinearVelocity(MAGNET_BASE_VELOCITY * velX + 1.2f * heroXvel, MAGNET_BASE_VELOCITY * velY + 1.2f * heroYvel);
			}
		}
		
		public void setShouldFollowHero(boolean follow){
			this.followHero = follow;
		}
		
		public boolean shouldFollowHero(){
			return this.followHero;
		}
		
		public void destroyMagneticBody(PhysicsWorld world){
			// Does nothing when there is no magnet. Nulling the field lets createMagneticBody
			// build a new one later.
			if(magneticBody != null){
				world.destroyBody(magneticBody);
				magneticBody = null;
			}
		}
		
		public abstract void createBody(float posX, float posY, PhysicsWorld world, ResourcesManager resources);
}
