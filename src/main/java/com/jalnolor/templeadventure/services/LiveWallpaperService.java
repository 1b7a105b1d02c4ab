/*
 * Runs an AndEngine live wallpaper that draws a fixed, mostly decorative temple scene. The engine
 * drives it through its lifecycle callbacks. onCreateEngineOptions sets up the camera.
 * onCreateResources packs every image into three texture atlases, and onCreateScene builds sprites
 * from those regions, so the regions must exist before the scene is created. The create helpers
 * share mScene and attach their sprites in a fixed order, and that order decides which sprites are
 * drawn on top. Looping entity modifiers provide all the motion: spinning balls, flipping coins
 * and pulsing sparkles.
 */
package com.jalnolor.templeadventure.services;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalnolor.templeadventure.util.Utils;

import java.io.IOException;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.IGameInterface;

public class LiveWallpaperService extends BaseLiveWallpaperService{

	/**
	 * Virtual resolution in camera units; every position in the scene is computed from these two
	 * values rather than from the device's pixels.
	 */
	private static int CAMERA_W = 480;
	private static int CAMERA_H = 800;

	private Scene mScene;
	private Camera mCamera;
	
	/**
	 * Atlas for the background image, kept apart from the others because it needs repeating
	 * texture wrap.
	 */
	private BitmapTextureAtlas fundoTextureAtlas;
	private ITextureRegion background_region;
	private Sprite background;
	
	/**
	 * Shared 1024x1024 atlas for the ground, door, hero, plant, coin, bar and sparkle regions;
	 * their packed offsets must stay inside this size.
	 */
	private BitmapTextureAtlas liveWallpaperTextureAtlas;

	// direct child elements
	private ITextureRegion chao_region;
	private Sprite chao;
	
	private ITextureRegion door_region;
	private Sprite door;
	
	private ITextureRegion hero_region;
	private Sprite hero;

	private ITextureRegion planta_region;
	/**
	 * Seven translucent plant sprites scattered at random by createPlantas.
	 */
	private Sprite[] plantas;

	private ITextureRegion moeda_region;
	/**
	 * The two coins and the bar; each carries sparkle sprites as children.
	 */
	private Sprite moeda1, moeda2, barra;

	private ITextureRegion brilho_region;
	/**
	 * Sparkles: indexes 0 and 1 belong to moeda1 and moeda2, and 2 and 3 belong to barra.
	 */
	private Sprite[] brilho;
	private ITextureRegion barra_region;
	
	private Random PRNG;

	private BitmapTextureAtlas yarnTextureAtlas;
	private ITextureRegion yarn1_region;
	private Sprite yarn1;
	
	private ITextureRegion yarn2_region;
	private Sprite yarn2;

	
	@Override
	public EngineOptions onCreateEngineOptions() {
		
		DisplayMetrics displayMetrics 	= new DisplayMetrics();
		final WindowManager wm 			= (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		
		wm.getDefaultDisplay().getMetrics( displayMetrics );
		
		wm.getDefaultDisplay().getRotation();

		this.mCamera = new Camera( 0.0f, 0.0f, CAMERA_W , CAMERA_H);
	
		// The fixed 480x800 camera is stretched to fill the whole screen by FillResolutionPolicy,
		// so the aspect ratio is not preserved.
		final EngineOptions engineOptions =	new EngineOptions(	true,
				ScreenOrientation.PORTRAIT_SENSOR,
				new FillResolutionPolicy(),
				this.mCamera);
		
		return engineOptions;
	}

	@Override
	public void onCreateResources(	IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {

		// REPEATING wrap on the background atlas lets the region be made taller than its image in
		// the setTextureHeight call below, so the image tiles instead of stretching.
		this.fundoTextureAtlas = new BitmapTextureAtlas( this.getTextureManager(), 720, 180, TextureOptions.REPEATING_BILINEAR );
		this.liveWallpaperTextureAtlas = new BitmapTextureAtlas( this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR  );
		this.yarnTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 512, 512, TextureOptions.BILINEAR);
	
		// This base path is a static setting of the factory, so the asset paths below are resolved
		// from the root of the assets folder.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");

		int _chao_height, _door_height, _planta_width, _moeda_width, _barra_width, _yarnLarge_width;
		// Regions are packed by hand. Ground, door and hero are stacked down column 0, each at the
		// summed heights of the ones above it. Plant, coin, bar and sparkle are placed side by
		// side in row 0, right of the ground image, each at the summed widths before it. For
		// example, a 400-wide ground and a 100-wide plant put the coin at x 500.
		chao_region =  BitmapTextureAtlasTextureRegionFactory.createFromAsset( this.liveWallpaperTextureAtlas, this, "Images/gameplay/chao.png", 0, 0);
		_chao_height = (int)chao_region.getHeight();
		door_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.liveWallpaperTextureAtlas, this, "Images/gameplay/exitDoor.png", 0, _chao_height);
		_door_height = (int)door_region.getHeight();
		hero_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( this.liveWallpaperTextureAtlas, this, "Images/SpriteSheets/jack01.png", 0, _chao_height + _door_height);
		
		planta_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( this.liveWallpaperTextureAtlas, this, "Images/gameplay/planta2.png", (int)chao_region.getWidth(), 0);
		_planta_width = (int)planta_region.getWidth();
		moeda_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( this.liveWallpaperTextureAtlas, this, "Images/gameplay/coin.png", (int)chao_region.getWidth() + _planta_width, 0);
		_moeda_width = (int)moeda_region.getWidth();
		barra_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( this.liveWallpaperTextureAtlas, this, "Images/SpriteSheets/barra.png", (int)chao_region.getWidth() + _planta_width + _moeda_width, 0);
		_barra_width = (int)barra_region.getWidth();
		brilho_region =  BitmapTextureAtlasTextureRegionFactory.createFromAsset( this.liveWallpaperTextureAtlas, this, "Images/gameplay/shine.png", (int)chao_region.getWidth() + _planta_width + _moeda_width + _barra_width ,0);
		
		yarn1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( this.yarnTextureAtlas, this, "Images/GameScene/ballMedium.png", 0, 0 );
		_yarnLarge_width = (int)yarn1_region.getWidth();
		// The second ball sits immediately right of the first, starting at x equal to the first
		// image's width.
		yarn2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( this.yarnTextureAtlas, this, "Images/GameScene/ballLarge.png", _yarnLarge_width, 0 );
		
		
		background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( this.fundoTextureAtlas, this, "Images/gameplay/parede1.png", 0, 0);
		// Stretches the region to the camera height of 800. With repeating wrap, the background
		// covers the full screen height.
		background_region.setTextureHeight(CAMERA_H);
		
		
		// The atlases have to be loaded into the texture manager before their sprites can be
		// drawn. The callback then lets the engine move on to scene creation.
		this.getEngine().getTextureManager().loadTexture( this.fundoTextureAtlas );
		this.getEngine().getTextureManager().loadTexture( this.liveWallpaperTextureAtlas );
		this.getEngine().getTextureManager().loadTexture( this.yarnTextureAtlas );
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene( IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		
		this.mScene = new Scene();
		
		// > background
		background = new Sprite( 0, 0, background_region, getVertexBufferObjectManager());
		// Sprite positions here are centres, with y increasing upward. Placing the centre at half
		// the height puts the background's bottom edge on the bottom of the screen.
		this.background.setPosition( CAMERA_W*0.5f, this.background.getHeight()*0.5f);
		this.mScene.attachChild( this.background );
		
		this.chao = new Sprite( 0, 0, chao_region, getVertexBufferObjectManager());
		this.door = new Sprite( 0, 0, door_region, getVertexBufferObjectManager());
		this.hero = new Sprite( 0,0,	hero_region, getVertexBufferObjectManager());
		
		// The ground's centre sits at a tenth of its height, so part of it hangs below the screen.
		// The door's centre is half the ground plus half the door above the ground's centre, so it
		// rests on the ground's top edge: a ground 100 high gives y 10, and a door 200 high gives
		// 10 + 50 + 100 = 160. The hero uses 0.45 instead of 0.5, so it sinks slightly into the
		// ground.
		this.chao.setPosition(CAMERA_W*0.5f, 0.1f * this.chao.getHeight());
		this.door.setPosition(CAMERA_W*0.5f, this.chao.getY() + this.chao.getHeight()*0.5f + this.door.getHeight()*0.5f );
		this.hero.setPosition(CAMERA_W*0.75f, this.chao.getY() + this.chao.getHeight()*0.5f + 0.45f * this.hero.getHeight());

		// These helpers attach their sprites to mScene straight away, so they must run after the
		// scene is created. Because the ground, hero and door are attached afterward, those three
		// are drawn over the plants, balls, coins and bar.
		createPlantas();
		createYarns();
		createMoedas();
		
		this.mScene.attachChild( this.chao );
		this.mScene.attachChild( this.hero );
		// The door is attached after the hero, so it is drawn on top of him.
		this.mScene.attachChild( this.door );
		
		pOnCreateSceneCallback.onCreateSceneFinished( mScene );
	}

	private void createPlantas(){
		final int MAX_PLANTAS = 7;
		// Each plant gets a position anywhere inside the 480x800 camera area. Its scale is 0.5 +
		// 0.1 times a value from 0 to 5, so 0.5 to 1.0 in steps of 0.1. It also gets a
		// whole-degree rotation from 0 to 359, and a fixed 0.6 alpha so the plants look faint.
		PRNG = Utils.getPRNG();
		plantas = new Sprite[MAX_PLANTAS];
		for( int i=0; i<MAX_PLANTAS; i++ ){
			this.plantas[i] = new Sprite( 0, 0, planta_region, getVertexBufferObjectManager());
			this.plantas[i].setPosition( PRNG.nextInt(CAMERA_W), PRNG.nextInt(CAMERA_H));
			this.plantas[i].setScale(.5f + .1f * PRNG.nextInt(6));
			this.plantas[i].setRotation( PRNG.nextInt(360));
			this.plantas[i].setAlpha( .6f );
			this.mScene.attachChild( this.plantas[i] );
		}
	}

	private void createYarns(){
		this.yarn1 = new Sprite( 0, 0, this.yarn1_region, this.getVertexBufferObjectManager() );
		this.yarn1.setPosition( CAMERA_W * .75f, CAMERA_H * .43f );
		this.yarn2 = new Sprite( 0, 0, this.yarn2_region, this.getVertexBufferObjectManager() );
		this.yarn2.setPosition( CAMERA_W * .35f, CAMERA_H * .75f );
		// yarn2 is attached before yarn1, so yarn1 is drawn over it wherever they overlap.
		this.mScene.attachChild( this.yarn2 );

		// Each loop adds a full turn per cycle. yarn1 turns once a second, and yarn2 turns the
		// opposite way once every 1.6 seconds.
		this.yarn1.registerEntityModifier( new LoopEntityModifier( new RotationByModifier(1, 360) ) );
		this.yarn2.registerEntityModifier( new LoopEntityModifier( new RotationByModifier(1.6f, -360) ) );
		this.mScene.attachChild( this.yarn1 );
	}
	
	private void createMoedas(){
		this.moeda1 = new Sprite(0,0,moeda_region,getVertexBufferObjectManager());
		this.moeda2 = new Sprite(0,0,moeda_region,getVertexBufferObjectManager());
		this.barra 	= new Sprite(0,0,barra_region,getVertexBufferObjectManager()); 
		this.brilho = new Sprite[4];
		
		for( int i=0; i<4; i++ ){
			this.brilho[i] = new Sprite(0,0,brilho_region,getVertexBufferObjectManager());
		}
		
		this.moeda1.setPosition(CAMERA_W*.75f, CAMERA_H*.75f );
		// Sparkles are attached as children below, so these coordinates are local to the coin or
		// bar. This one sits at 90% of the coin's width.
		this.brilho[0].setPosition( 0.9f*this.moeda1.getWidth(), 0.5f*this.moeda1.getWidth() );

		this.moeda2.setPosition(CAMERA_W*.2f, CAMERA_H*.2f );
		
		this.brilho[1].setPosition( 0.1f*this.moeda2.getWidth(), 0.5f*this.moeda1.getWidth() );

		this.barra.setPosition(CAMERA_W*.5f, CAMERA_H*.40f);
		// The bar's two sparkles sit at 80% and 20% of its width, at different heights, so they
		// don't overlap.
		this.brilho[2].setPosition( 0.8f*this.barra.getWidth(), 0.75f*this.brilho[2].getHeight() );
		this.brilho[3].setPosition( 0.2f*this.barra.getWidth(), 0.50f*this.barra.getHeight() + this.brilho[3].getHeight() );
		
		// Each sparkle grows from scale 0 to 1.5 and shrinks back, in a loop. The full cycle lasts
		// 1 s for sparkles 0 and 1, 1.2 s for sparkle 2 and 0.6 s for sparkle 3, so they pulse out
		// of step. The scale centre is read once, when the modifier is built.
		this.brilho[0].registerEntityModifier(
			new LoopEntityModifier(
				new SequenceEntityModifier( 
					new ScaleAtModifier(0.5f, 0, 1.5f, this.brilho[0].getScaleCenterX(), this.brilho[0].getScaleCenterY() ),
					new ScaleAtModifier(0.5f, 1.5f, 0, this.brilho[0].getScaleCenterX(), this.brilho[0].getScaleCenterY())
				)
			)
		);
		this.brilho[1].registerEntityModifier(
				new LoopEntityModifier(
					new SequenceEntityModifier( 
						new ScaleAtModifier(0.5f, 0, 1.5f, this.brilho[1].getScaleCenterX(), this.brilho[1].getScaleCenterY() ),
						new ScaleAtModifier(0.5f, 1.5f, 0, this.brilho[1].getScaleCenterX(), this.brilho[1].getScaleCenterY())
					)
				)
			);
		this.brilho[2].registerEntityModifier(
				new LoopEntityModifier(
					new SequenceEntityModifier( 
						new ScaleAtModifier(0.6f, 0, 1.5f, this.brilho[2].getScaleCenterX(), this.brilho[2].getScaleCenterY() ),
						new ScaleAtModifier(0.6f, 1.5f, 0, this.brilho[2].getScaleCenterX(), this.brilho[2].getScaleCenterY())
					)
				)
			);
		
		this.brilho[3].registerEntityModifier(
				new LoopEntityModifier(
					new SequenceEntityModifier( 
						new ScaleAtModifier(0.3f, 0, 1.5f, this.brilho[3].getScaleCenterX(), this.brilho[3].getScaleCenterY() ),
						new ScaleAtModifier(0.3f, 1.5f, 0, this.brilho[3].getScaleCenterX(), this.brilho[3].getScaleCenterY())
					)
				)
			);
		
		// After a pause, only the x scale goes from 1 to 0 and back, while y stays at 1, so the
		// coin looks as if it flips edge-on. moeda1 repeats every 3.5 s and moeda2 every 7.5 s.
		// The child sparkles are scaled along with their coin.
		this.moeda1.registerEntityModifier(
				new LoopEntityModifier(
					new SequenceEntityModifier( new DelayModifier(3),
						new ScaleAtModifier( 0.25f, 1, 0, 1, 1 , this.moeda1.getScaleCenterX() , this.moeda1.getScaleCenterY() ),
						new ScaleAtModifier( 0.25f, 0, 1,  1, 1, this.moeda1.getScaleCenterX() , this.moeda1.getScaleCenterY() )
					)
				)
			);
		
		this.moeda2.registerEntityModifier(
				new LoopEntityModifier(
					new SequenceEntityModifier(new DelayModifier(7), 
						new ScaleAtModifier( 0.25f, 1, 0, 1, 1 , this.moeda2.getScaleCenterX() , this.moeda2.getScaleCenterY() ),
						new ScaleAtModifier( 0.25f, 0, 1,  1, 1,  this.moeda2.getScaleCenterX() , this.moeda2.getScaleCenterY() )
					)
					)
			);
		

		this.mScene.attachChild(this.moeda1);
		this.mScene.attachChild(this.moeda2);
		this.mScene.attachChild(this.barra);
		// As children, the sparkles move and scale with their parent, and they are drawn after it,
		// on top.
		this.moeda1.attachChild(this.brilho[0]);
		this.moeda2.attachChild(this.brilho[1]);
		this.barra.attachChild(this.brilho[2]);
		this.barra.attachChild(this.brilho[3]);
	}
	
	
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) {
		// No extra setup is needed here, but the callback must still be invoked for the engine to
		// finish starting the wallpaper.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Returns the camera created in onCreateEngineOptions; the field is null before that callback
	 * has run.
	 */
	public Camera getCamera() {
		return this.mCamera;
	}

}
