/*
 * The player entity. It owns the animated hero sprite, an arrow child showing the jump direction
 * for the current state, power-up text placed on the game scene, and a spinning power-up icon.
 * setHeroState picks the animation tile, and refreshSprite aims the arrow and flips the sprite to
 * match. setCondition starts or stops blinking. setHeroBody must be called before refreshSprite
 * runs in the ascending or descending state, since those read the body's velocity.
 */
package com.jalnolor.templeadventure.objects;

import com.badlogic.gdx.physics.box2d.Body;
import com.jalnolor.templeadventure.scenes.GameScene;
import com.jalnolor.templeadventure.services.LiveWallpaperService;
import com.jalnolor.templeadventure.system.DLog;
import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.game.PowerUpType;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class Hero extends Entity {
	public HeroSprite heroSprite;
	private HeroState state;
	private HeroCondition condition;
	private ITiledTextureRegion bodyRegion;
	/**
	 * Read only by refreshSprite, for the ascending and descending states.
	 */
	private Body heroBody;	
	private Sprite arrow;
	private Text powerUpText;
	private Sprite powerUpIcon;
	
	public Hero(int pCellX, int pCellY, ResourcesManager pResources, VertexBufferObjectManager pVertexBufferObjectManager, GameScene game) {
		super(0.0f, 0.0f);
		
		bodyRegion = pResources.heroAnim_region;
		condition = HeroCondition.HEROCONDITION_NORMAL;
		state = HeroState.HEROSTATE_STANDING;
		
		// The hero sprite is 64×94 and attached to this entity, so it moves with it.
		heroSprite = new HeroSprite(pCellX, pCellY, 64f, 94f, this.bodyRegion, pVertexBufferObjectManager, this);
		this.attachChild(heroSprite);

        arrow = new Sprite(0f,0f,pResources.heroArrow_region, pVertexBufferObjectManager);
		// The anchor is at the bottom centre, so the arrow's base sits on the point set below and
		// it rotates around that point.
		arrow.setAnchorCenter(0.5f,0f);
		arrow.setPosition(0.5f * heroSprite.getWidth(), 1f * heroSprite.getHeight());
		arrow.setVisible(false);
		this.heroSprite.attachChild(arrow);

		powerUpText = new Text(0f,0f, pResources.yellowFont24, "FLOOR DELAY", pVertexBufferObjectManager);
		powerUpText.setPosition(0.5f * heroSprite.getWidth() ,0.5f * heroSprite.getHeight());
		powerUpText.setVisible(false);
		// The text is attached to the scene rather than to the hero, so it does not follow the
		// hero; powerUpAnimation moves it to the hero's position on each pickup.
		game.attachChild(powerUpText);
		
		powerUpIcon = new Sprite(0f, 0f, pResources.powerUpDelay_region, pVertexBufferObjectManager);
		// The anchor lies outside the icon's bounds, so the quarter-size icon is drawn offset from
		// its position at the hero sprite's centre.
		powerUpIcon.setAnchorCenter(0.5f,-2.4f);
		powerUpIcon.setScale(0.25f);
		powerUpIcon.setPosition(0.5f * heroSprite.getWidth(), 0.5f * heroSprite.getHeight());
		powerUpIcon.setVisible(false);
		this.heroSprite.attachChild(powerUpIcon);
	}
	
    public Hero(int pCellX, int pCellY, LiveWallpaperService pResources, VertexBufferObjectManager pVertexBufferObjectManager) {

    }
    
    
    
	public void setHeroBody(Body heroBody){
		this.heroBody = heroBody;
	}

    public void heroClicked(float localX, float localY,int index){
    }
	
	public void setCondition(HeroCondition condition){
		this.condition = condition;
		DLog.d("Hero" , "Condition: " + condition.toString());
		// All modifiers are cleared and alpha is restored, so any condition other than
		// invulnerable stops the blinking and leaves the hero opaque.
		this.heroSprite.clearEntityModifiers();
		this.heroSprite.setAlpha(1f);

		if(condition == HeroCondition.HEROCONDITION_INVULNERABLE){
			// Blinks once per second: a 0.5 s fade out, then a 0.5 s fade in, repeated.
			this.heroSprite.registerEntityModifier(new LoopEntityModifier(
							new SequenceEntityModifier(
									new FadeOutModifier(0.5f),
									new FadeInModifier(0.5f)
									)
									));
		}
	}
	
	public HeroCondition getCondition(){
		return this.condition;
	}	
	
	public void setHeroState(HeroState heroState){
		this.state = heroState;
		// The tiles used are: standing 0, ascending 1, descending 2, either wall 3 (flipped for
		// the left wall) and grabbing 4. Any other state keeps the current tile.
		switch(heroState){
			case HEROSTATE_STANDING:	
				this.heroSprite.setCurrentTileIndex(0);
				break;
				
			case HEROSTATE_GRABBING:			
				this.heroSprite.setCurrentTileIndex(4);			
				break;
			case HEROSTATE_PAREDE_DIREITA:
				this.heroSprite.setCurrentTileIndex(3);
				this.heroSprite.setFlippedHorizontal(false);	
				break;
				
			case HEROSTATE_PAREDE_ESQUERDA:
				this.heroSprite.setCurrentTileIndex(3);
				this.heroSprite.setFlippedHorizontal(true);			
				break;
				
			case HEROSTATE_ASCENDING:			
				this.heroSprite.setCurrentTileIndex(1);			
				break;
			
			case HEROSTATE_DESCENDING:
				this.heroSprite.setCurrentTileIndex(2);
				break;	
				
		}
	}
	
	public HeroState getState(){
		return this.state;
	}
	
	public void powerUpAnimation(PowerUpType type){
		// Clearing first stops a second pickup from stacking another move and fade on the text.
		powerUpText.clearEntityModifiers();
		powerUpText.setVisible(false);
		powerUpText.setPosition(heroSprite.getX(), heroSprite.getY());
		
		switch(type){
			case POWERUPTYPE_SUPERJUMP:
				powerUpText.setText("Super Jump");
				break;
			case POWERUPTYPE_FLOORDELAY:
				powerUpText.setText("Floor Delay");		
				break;
			case POWERUPTYPE_MAGNET:
				powerUpText.setText("Magnet");
				break;
			case POWERUPTYPE_SLOWFALL:
				powerUpText.setText("Slow Fall");
				break;
		}
		
		powerUpText.setVisible(true);
		// Over 1 s the text drifts right by half its width and up by its height while fading out,
		// and it is hidden when the fade ends.
		powerUpText.registerEntityModifier(new MoveByModifier(1f, 0.5f * powerUpText.getWidth(), powerUpText.getHeight()));
		powerUpText.registerEntityModifier(new FadeOutModifier(1f, new IEntityModifier.IEntityModifierListener(){
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){};
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				powerUpText.setVisible(false);
			};
		}));
		
		// Rotation starts only while the icon is hidden, so repeated pickups do not add spin
		// modifiers; stopPowerUpAnimation hides it and clears them.
		if(!powerUpIcon.isVisible()){
			powerUpIcon.setVisible(true);
			// One full turn every 0.45 s.
			powerUpIcon.registerEntityModifier(new LoopEntityModifier(new RotationByModifier(0.45f, 360f)));
		}
	}
	
	public void stopPowerUpAnimation(){
		powerUpIcon.setVisible(false);
		powerUpIcon.clearEntityModifiers();
	}
	
	public void refreshSprite(){
		switch(this.state){
			case HEROSTATE_STANDING:
				arrow.setVisible(true);
				arrow.setRotation(0f);
				arrow.setPosition(heroSprite.getWidth() * 0.5f, 1f * heroSprite.getHeight());
				break;

			case HEROSTATE_GRABBING:	
				arrow.setVisible(true);
				
				// When grabbing, the arrow points out from the edge on the side the sprite faces.
				if(heroSprite.isFlippedHorizontal()){
					arrow.setRotation(-90f);
					arrow.setPosition(heroSprite.getWidth() * 0f, heroSprite.getHeight() * 0.5f);
				} else {
					arrow.setRotation(90f);
					arrow.setPosition(1f * heroSprite.getWidth(), heroSprite.getHeight() * 0.5f);
				}
				
				break;		

			case HEROSTATE_PAREDE_DIREITA:
				arrow.setVisible(true);
				arrow.setRotation(-45f);
				arrow.setPosition(0.15f * heroSprite.getWidth(), heroSprite.getHeight() * 0.6f);
				this.heroSprite.setFlippedHorizontal(false);	
				break;
				
			case HEROSTATE_PAREDE_ESQUERDA:
				arrow.setVisible(true);
				arrow.setRotation(45f);
				arrow.setPosition(0.85f * heroSprite.getWidth(), heroSprite.getHeight() * 0.6f);
				this.heroSprite.setFlippedHorizontal(true);				
				break;
			
			case HEROSTATE_ASCENDING:	
			case HEROSTATE_DESCENDING:	
				arrow.setVisible(false);
				// A dead zone of ±0.05 keeps the current facing while horizontal speed is near
				// zero.
				if(heroBody.getLinearVelocity().x > 0.05f){
					this.heroSprite.setFlippedHorizontal(true);
				} else if(heroBody.getLinearVelocity().x < -0.05f){
					this.heroSprite.setFlippedHorizontal(false);
				}
				break;
		}
	}
}
