/*
 * Loads and frees the textures, fonts, sounds and music of each game screen through one enum
 * singleton whose public fields the scenes read. prepareManager has to run first, since every
 * loader reads engine and activity. Each screen has a public load method that calls private
 * texture, audio and font loaders, and an unload method that frees GPU textures and fonts and
 * releases sounds. Texture packs and fonts are built on the first load and then kept, so later
 * loads send the same objects to the GPU again and existing regions stay valid. Sounds are
 * released and nulled instead, and null checks decide when they are rebuilt.
 */
package com.jalnolor.templeadventure.system;

import com.jalnolor.templeadventure.GameActivity;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * An enum with a single constant gives one process-wide instance, so a load started by one scene
 * fills fields that every other scene then reads through INSTANCE.
 */
public enum ResourcesManager
{
    INSTANCE;
    
    /*Esse gerenciador de recursos possui texturas, áudios e fontes.
     * 
     * As texturas são carregadas em grupos de acordo com os layers do jogo. 
     * Por exemplo, o grupo Game possui texturas referentes ao gameplay do jogo.
     */
    //---------------------------------------------
    // VARIÁVEIS
    //---------------------------------------------
    
    public Engine engine;
    /**
     * Set only by prepareManager; every loader dereferences activity and engine, and the common
     * and gameplay loaders also read the camera height, so no load may run before prepareManager.
     */
    public GameActivity activity;
    public Camera camera;
    public VertexBufferObjectManager vbom;
    
    //=========
    //---musics
    //=========
    public Music gameBGM = null;
    public Music bgm = null;
    public Music bgmMenu = null;
    /**
     * Unlike the other effects this is a Music instance, built from Muro.mp3 by loadGameSFX;
     * unloadGameResources both releases it and sets it to null.
     */
    public Music sfxFloor;
    
    
    //========
    //---sounds
    //========
    public Sound sfxClick = null;
    /**
     * Jump sounds 1 to 4 are chosen per character in loadGameSFX; sfxCompra, sfxNaoCompra,
     * sfxCoins and sfxOuro belong to the shop, get-more-gold and final screens, which build them
     * on entry and release and null them on exit.
     */
    public Sound sfxMoeda,sfxJump1,sfxJump2,sfxJump3,sfxJump4,sfxPouso,sfxEscorregandoParede,
    sfxSaveMe,sfxHeartBeat,sfxCoins,sfxFlecha,sfxPowerUp,sfxTrocaDeFase,sfxCompra,sfxFimDeLevelMoedas,sfxMagnet,sfxLoseCoins,sfxOuro,
    sfxNaoCompra,sfxFinalScreen;
    
    //=======================
    //       TIPOS DE FONTES
    //=======================
    
    public BitmapFont blackFont14;
    /**
     * Each font object is created the first time its loader runs and then kept; unload methods
     * only unload it, and the next load calls load() on the same object.
     */
    public BitmapFont blackFont18;
    public BitmapFont blackFont20;
    public BitmapFont blackFont24;
    public BitmapFont blackFont32;

    public BitmapFont yellowFont18;
    public BitmapFont yellowFont24;
    public BitmapFont hudFont;
    public BitmapFont adventureFont40;
    
    //A organização dos recursos é feita de acordo com a cena e layer atual.
    
    //=============
    //---SPLASH
    //=============
	private TexturePack splashTexturePack;
    /**
     * Covers the 533 by 800 area at (2, 2) of the splash pack texture and is set up only on the
     * first splash load.
     */
    public ITextureRegion loading_region;
    
    //=============
    //---COMMON
    //=============
	private BuildableBitmapTextureAtlas scrollArrowAtlas;
    /**
     * Built in its own 70 by 70 atlas rather than taken from a texture pack, so the atlas builder
     * places it instead of fixed coordinates.
     */
    public ITextureRegion scrollArrow_region;
	private BuildableBitmapTextureAtlas commonBackgroundTextureAtlas;
    /**
     * Its texture height is set to the camera height in loadCommonTextures, so the brick image
     * repeats vertically over one full screen.
     */
    public ITextureRegion commonBackground_region;
    private TexturePack commonTexturePack;
    public ITextureRegion moedaMissao_region;
    public ITextureRegion caveiraMissao_region;
    public ITextureRegion caliceMissao_region;
    public ITextureRegion exclamacaoMissao_region;
    public ITextureRegion emptyButton_region;
    public ITextureRegion restoreButton_region;
	public ITextureRegion missionCoinDisplay_region;
	
    //=============
    //---MENU
    //=============
    private TexturePack menuTexturePack;
    private TexturePack buttonsTexturePack;
    public ITextureRegion mainMenuBackground;
    public ITextureRegion logo_region;
    public ITextureRegion menuHero;
    public ITextureRegion btnShop_region;
    public ITextureRegion btnPlay_region;
    public ITextureRegion playLabel_region;
    public ITextureRegion btnMoreGames_region;
    public ITextureRegion btnSoundOn_region;
    public ITextureRegion btnSoundOff_region;
    
	//=============
	//---SHOP
	//=============
    private TexturePack shopTexturePack;
    private TexturePack shopScrollTexturePack;
    private TexturePack shopScroll2TexturePack;
    /**
     * A second pack read from gameSPT.xml, the same file as gameTexturePack, used only for
     * helperArrow, which lets the shop draw it while the gameplay textures are not loaded.
     */
    private TexturePack shopTutorial;
    public ITextureRegion frontLayerShop_region;
    public ITextureRegion btnBack_region;
    public ITextureRegion titleShop_region;
    public ITextureRegion btnMoreGold_region;
    public ITextureRegion backLayerCoin_region;
    public ITextureRegion backLayerChaliceShop_region;
    public ITextureRegion coinDisplayBack_region;
    public ITextureRegion shopCoinDisplay_region;

    
	//Item Character
	public ITextureRegion backLayerShop_region;
    public ITextureRegion titleChar_region;
    
    //Item Save Tent
    public ITextureRegion saveMeShopLayer_region;
    public ITextureRegion titleSaveMeShop_region;
    public ITextureRegion phone_region;
    
    //Item Upgrades
    public ITextureRegion titleUpgradeShop_region;
    
    //Shop Items
    public ITextureRegion deluxePack_region;
    public ITextureRegion powerUpJump_region;
    public ITextureRegion powerUpDelay_region;
    public ITextureRegion powerUpGrav_region;
    public ITextureRegion powerUpGather_region;
    public ITextureRegion gravityButton_region;
    public ITextureRegion magnetButton_region;
    public ITextureRegion delayButton_region;
    public ITextureRegion jumpButton_region;
    public ITextureRegion doubleCoins_region;
    public ITextureRegion plusButton_region;
    public ITextureRegion boyShopIcon_region;
    public ITextureRegion girlShopIcon_region;
    public ITextureRegion iconChaliceShop_region;
    public ITextureRegion btn2x_region;
    public ITextureRegion iconJar_region;
    public ITextureRegion iconFountain_region;
    public ITextureRegion iconEmpty_region;
    public ITextureRegion iconFull_region;
    public ITextureRegion iconFountainShop_region;
    public ITextureRegion iconJarShop_region;
    
    /**
     * Each animation region is filled by its loader on the first load of that character's sheet
     * only; heroAnim_region then points at whichever one matches the current character.
     */
    public ITiledTextureRegion boyAnim_region;
	public ITiledTextureRegion girlAnim_region;
	public ITextureRegion shine;
	public ITextureRegion shopShine;
	public TexturePack boyTexturePack;
	public TexturePack girlTexturePack;
	
	//tutorial other
	public ITextureRegion helperArrow;
    //=============
	//---GET MORE GOLD
	//=============
    public ITextureRegion frontLayerMoreGold_region;
    public ITextureRegion titleMoreGold_region;
    public ITextureRegion btnBackGold_region;
    
    public ITextureRegion moreGoldBackLayerCoin_region;
    public ITextureRegion moreGoldCoinDisplay_region;
    
    public ITextureRegion titleFreeGold_region;
    public ITextureRegion goldShopTitle_region;
    
    //ícones
    public ITextureRegion iconFacebook_region;
    public ITextureRegion mailBtn_region;
    public ITextureRegion iconWatchVideo_region;
    
    //textos
    public ITextureRegion tela_getmoregold1_region;
    public ITextureRegion tela_getmoregold2_region;
    public ITextureRegion tela_getmoregold3_region;
    public ITextureRegion tela_getmoregold4_region;

    public ITextureRegion coinMoreCoins_region;
	private TexturePack getMoreGoldTexturePack;

	private TexturePack getMoreGoldScrollTexturePack;

    //=============
	//---CHARACTER
	//=============
	public ITextureRegion frontLayerCharacter_region;

    public ITextureRegion characterBackLayerCoin_region;
    public ITextureRegion btnChar1_region;
    public ITextureRegion btnChar2_region;
    public ITextureRegion btnChar3_region;
    public ITextureRegion btnChar1Clicked_region;
    public ITextureRegion btnChar2Clicked_region;
    public ITextureRegion btnChar3Clicked_region;
	
	public ITextureRegion characterCoinDisplay_region;
	public ITextureRegion btnBackCharacter_region;
	public ITextureRegion btnPlayCharacter_region;
	public ITextureRegion shineChar;
	public ITextureRegion titleCharacter_region;
	
	private TexturePack characterTexturePack;
    public ITiledTextureRegion jackAnim_region;
    public TexturePack jackTexturePack;
    
    //===============
	//---GAMEPLAY
	//===============
    private BuildableBitmapTextureAtlas[] backgroundTextureAtlas;    
	private TexturePack gameTexturePack;
    
	//posicionados na ordem do ID
	public ITextureRegion[] background_region;
    
    /**
     * Not loaded by itself; loadHeroTextures points it at jackAnim_region, girlAnim_region or
     * boyAnim_region after loading that sheet.
     */
    public ITiledTextureRegion heroAnim_region;
    
    public ITextureRegion ground_region;
    public ITextureRegion heroArrow_region;
	public ITextureRegion arrow_region;
    public ITextureRegion arrowTrap_region;
    public ITextureRegion slidingDust_region;
	public ITextureRegion spike_region;
    public ITextureRegion spikedFloor_region;
    public ITextureRegion spikedFloorIcon_region;
    
    //Plantas
    private TexturePack plantaTexturePack;
    /**
     * Seven plant regions at fixed coordinates in plantaTexturePack, indexes 0 to 6, created on
     * the first game load.
     */
    public ITextureRegion[] planta_region;
    
    //Trilhos
    public ITextureRegion rock_region;
    public ITextureRegion yarnSmall_region;
    public ITextureRegion yarnMedium_region;
    public ITextureRegion yarnLarge_region;
    
    //Moeda
    public ITextureRegion moeda_region;
    
    //Save me + Upgrades
    private TexturePack saveMeTexturePack;
    public ITextureRegion barra_region;
    public ITextureRegion brilho_region;
    private TexturePack saveMe2TexturePack;
	private BuildableBitmapTextureAtlas saveMeBackTextureAtlas;
	/**
	 * Same brick image as commonBackground_region but in its own atlas, sized in loadGameTextures
	 * from saveMeShopLayer_region.
	 */
	public ITextureRegion saveMeBack_region;
    
	//powerups and items
    public ITextureRegion coinIcon_region;
    public ITextureRegion iconChalice_region;
	
    //Objetivo
	public ITextureRegion door1_region;
    public ITextureRegion door2_region;
    public ITextureRegion doorIcon_region;
    
    //Pause e save me
	public TexturePack pauseTexturePack;
    public ITextureRegion saveMeButton_region;
    public ITextureRegion saveMeTitle_region;
    
    //Final Screen
    public ITextureRegion backLayerSocial_region;
    public ITextureRegion backLayerFinal_region;
    public ITextureRegion btnRetry_region;
    
    //Pause
    public ITextureRegion backLayerFinal_pause_region;
    public ITextureRegion btnRetry_pause_region;
    public ITextureRegion titlePause_region;
    public ITextureRegion btnPlay_pause_region;
    public ITextureRegion btnMenu_pause_region;
    public ITextureRegion btnPause_region;
	
	private TexturePack finalScreenTexturePack;
	private TexturePack finalButtonsTexturePack;
    public ITextureRegion btnMoreGamesFinal_region;
    public ITextureRegion btnShopFinal_region;
    public ITextureRegion btnMenuFinal_region;
    public ITextureRegion titleTryAgain_region;
    public ITextureRegion btnNoAds_region;

	
	//---------------------------------------------
	// LOADS
	//---------------------------------------------

	public void loadSplashResources()
	{
		// A non-null pack means an earlier call already parsed the XML and built loading_region,
		// so only the GPU texture is sent again.
		if(splashTexturePack!=null){
			engine.getTextureManager().loadTexture(splashTexturePack.getTexture());
		}
		else{
			//TEXTURAS
	    	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("Images/");
	    	try {
	    		// The loader's base path prefixes the image file named inside splashSPT.xml, and
	    		// the XML itself is read from the assets folder.
	    		splashTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/Others/").loadFromAsset(activity.getAssets(), "splashSPT.xml");
	    		engine.getTextureManager().loadTexture(splashTexturePack.getTexture());
	    	} catch (TexturePackParseException e) {
				Debug.e(e);
			}
            // TiledTextureRegion.create takes texture, x, y, width, height, tile columns and tile
            // rows; with 1 by 1 tiles the result acts as a single region over the given rectangle,
            // here 533 by 800 at (2, 2).
            loading_region = TiledTextureRegion.create(splashTexturePack.getTexture(), 2, 2, 533, 800, 1, 1);
		}
	}
	/**
	 * Frees only the GPU copy; splashTexturePack and loading_region are kept, so the next
	 * loadSplashResources takes the reload branch. A prior load is required, because the pack
	 * field is read without a null check.
	 */
	public void unloadSplashResources(){
		engine.getTextureManager().unloadTexture(splashTexturePack.getTexture());
	}
    
    /**
     * Public entry point for textures shared across screens; unlike the other screens it loads no
     * audio or fonts.
     */
    public void loadCommonResources()
    {
    	loadCommonTextures();
    }
    
    private void loadCommonTextures()
    {
		// The pack field stands as the flag for all three common textures: when it is set, the two
		// atlases built on the first call are reloaded with it.
		if(commonTexturePack!=null){
			engine.getTextureManager().loadTexture(commonTexturePack.getTexture());
			engine.getTextureManager().loadTexture(scrollArrowAtlas);
			engine.getTextureManager().loadTexture(commonBackgroundTextureAtlas );
		}
		else{
			//TEXTURAS

        	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("Images/");
        	
        	//scroll arrow
        	this.scrollArrowAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 70, 70, TextureOptions.BILINEAR);
        	// With base path "Images/" set just above, this asset resolves to
        	// Images/Others/scrollArrow.png; createFromAsset only registers the source, and
        	// nothing is placed in the atlas until build runs.
        	this.scrollArrow_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.scrollArrowAtlas, activity, "Others/scrollArrow.png");

        	try {
                    // The atlas must be built before it is loaded, since building packs the
                    // registered source into the 70 by 70 texture; the three zeros ask for no
                    // border spacing, source spacing or padding, and a source that does not fit
                    // makes build throw, which is only logged.
                    ResourcesManager.INSTANCE.scrollArrowAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BuildableBitmapTextureAtlas>(0, 0, 0));
                    engine.getTextureManager().loadTexture(scrollArrowAtlas);
                } 
                catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
                {
                	Debug.e(e);
                }
        	
        	try {
	    		// Parsed after the scroll arrow try block, so a builder failure there does not
	    		// stop this pack from loading.
	    		commonTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/Others/").loadFromAsset(activity.getAssets(), "commonSPT.xml");
	    		engine.getTextureManager().loadTexture(commonTexturePack.getTexture());
	    	} catch (TexturePackParseException e) {
				Debug.e(e);
			}
	    	
	    	//misc
            this.emptyButton_region = TiledTextureRegion.create(commonTexturePack.getTexture(), 122, 2, 349, 65, 1, 1);
            this.restoreButton_region = TiledTextureRegion.create(commonTexturePack.getTexture(), 53, 69, 110, 47, 1, 1);
	    	
	    	//Mission
            this.caliceMissao_region = TiledTextureRegion.create(commonTexturePack.getTexture(), 2, 2, 35, 56, 1, 1);
            this.caveiraMissao_region = TiledTextureRegion.create(commonTexturePack.getTexture(), 39, 2, 36, 53, 1, 1);
            this.exclamacaoMissao_region = TiledTextureRegion.create(commonTexturePack.getTexture(), 473, 2, 29, 56, 1, 1);
            this.moedaMissao_region = TiledTextureRegion.create(commonTexturePack.getTexture(), 2, 69, 49, 50, 1, 1);
            this.missionCoinDisplay_region = TiledTextureRegion.create(commonTexturePack.getTexture(), 77, 2, 43, 43, 1, 1);
            
	    	//background
        	this.commonBackgroundTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 768, 192, TextureOptions.REPEATING_BILINEAR);
        	this.commonBackground_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.commonBackgroundTextureAtlas, this.activity, "Others/parede_tijolos.png");
        	// Stretches the region to the camera height without scaling the image: for a camera
        	// 800 pixels high the vertical texture range becomes 800 / 192 ≈ 4.17, so the
        	// 192-pixel atlas tiles about four times.
        	commonBackground_region.setTextureHeight(camera.getHeight());
                
            try
            {
            	// Goes through INSTANCE rather than this; in an enum singleton both name the same
            	// object.
            	ResourcesManager.INSTANCE.commonBackgroundTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BuildableBitmapTextureAtlas>(0, 0, 0));
            	engine.getTextureManager().loadTexture(commonBackgroundTextureAtlas);
            }
            catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
            {
            	Debug.e(e);
            }
		}
    }
    /**
     * Unloads all three common textures from the GPU but keeps the Java objects, which
     * loadCommonTextures relies on to take its reload branch next time.
     */
    public void unloadCommonResources(){
		engine.getTextureManager().unloadTexture(commonTexturePack.getTexture());
		engine.getTextureManager().unloadTexture(commonBackgroundTextureAtlas );
		engine.getTextureManager().unloadTexture(scrollArrowAtlas);
    }
    
    /**
     * Order is textures, then audio (the click sound and the looping menu music), then three black
     * fonts; unloadMainMenuResources undoes all of it except the music.
     */
    public void loadMainMenuResources()
    {
    	loadMainMenuTextures();
    	loadMenuAudio();
    	loadMainMenuFonts();

    }

    private void loadMainMenuTextures()
    {
		// buttonsTexturePack is not checked separately; both packs are created together in the try
		// block below, so the menu pack being set stands for both.
		if(menuTexturePack!=null){
			engine.getTextureManager().loadTexture(menuTexturePack.getTexture());
			engine.getTextureManager().loadTexture(buttonsTexturePack.getTexture());
		}
		else{
			//TEXTURAS

        	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("Images/");
        	
        	try {
	    		// Both menu packs sit in one try block, so a parse failure in menuSPT.xml also
	    		// skips creating the buttons pack.
	    		menuTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/play/").loadFromAsset(activity.getAssets(), "menuSPT.xml");
	    		engine.getTextureManager().loadTexture(menuTexturePack.getTexture());
	    		
	    		buttonsTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/play/").loadFromAsset(activity.getAssets(), "menuButtonsSPT.xml");
	    		engine.getTextureManager().loadTexture(buttonsTexturePack.getTexture());

	    	} catch (TexturePackParseException e) {
				Debug.e(e);
			}
        	
	    	//menu
            this.mainMenuBackground = TiledTextureRegion.create(menuTexturePack.getTexture(), 2, 2, 518, 864, 1, 1);
            this.menuHero = TiledTextureRegion.create(menuTexturePack.getTexture(), 522, 183, 204, 392, 1, 1);
            this.logo_region = TiledTextureRegion.create(menuTexturePack.getTexture(), 522, 2, 331, 179, 1, 1);
            
	    	//buttons
            this.btnShop_region = TiledTextureRegion.create(buttonsTexturePack.getTexture(), 108, 71, 104, 58, 1, 1);
            this.btnPlay_region = TiledTextureRegion.create(buttonsTexturePack.getTexture(), 2, 2, 67, 67, 1, 1);
            this.playLabel_region = TiledTextureRegion.create(buttonsTexturePack.getTexture(), 71, 2, 106, 34, 1, 1);
            this.btnMoreGames_region = TiledTextureRegion.create(buttonsTexturePack.getTexture(), 2, 71, 104, 58, 1, 1);
            this.btnSoundOn_region = TiledTextureRegion.create(buttonsTexturePack.getTexture(), 54, 131, 51, 50, 1, 1);
            this.btnSoundOff_region = TiledTextureRegion.create(buttonsTexturePack.getTexture(), 2, 131, 50, 50, 1, 1);
		}
    }
    
    /**
     * The click sound goes through loadClickSFX; the menu music is built once, set to loop and
     * kept, since no unload method here releases bgmMenu.
     */
    private void loadMenuAudio()
    {
    	loadClickSFX();
    	if(bgmMenu==null){
			try {
	    		//música
        		bgmMenu = MusicFactory.createMusicFromAsset(activity.getMusicManager(), activity, "Sounds/menuMusic.mp3");
	    		// Looping is set only at creation; later menu entries reuse the same Music object
	    		// with this setting.
	    		bgmMenu.setLooping(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    }
    
    private void loadClickSFX(){
    	// sfxClick is shared by the menu, shop, get-more-gold, character and final screens. Each
    	// of their unload methods releases it and sets it to null, and each load calls this, so the
    	// click sound is created again on every screen entry.
    	if(sfxClick==null)
        {
    		// An IOException is only printed, so sfxClick stays null and the next screen entry
    		// tries to create it again.
    		try {
				sfxClick = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/click.wav");
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
     * These three sizes are the ones unloadMainMenuResources later unloads through the font
     * manager.
     */
    private void loadMainMenuFonts(){
    	loadBlackFont18();
    	loadBlackFont24();
    	loadBlackFont32();
    }
    /**
     * Releases and nulls sfxClick so the next screen's loadClickSFX builds a fresh one; textures
     * and fonts are unloaded but their objects kept for the next reload.
     */
    public void unloadMainMenuResources()
    {
    	sfxClick.release();
    	sfxClick = null;
    	engine.getFontManager().unloadFont(blackFont18);
    	engine.getFontManager().unloadFont(blackFont24);
    	engine.getFontManager().unloadFont(blackFont32);
		engine.getTextureManager().unloadTexture(menuTexturePack.getTexture());
		engine.getTextureManager().unloadTexture(buttonsTexturePack.getTexture());
    }
    /**
     * Loads four texture packs, the purchase sounds together with the click sound, and seven
     * fonts; unloadShopResources reverses each part.
     */
    public void loadShopResources()
    {
    	loadShopTextures();
    	loadShopAudio();
    	loadShopFonts();
    }
    private void loadShopAudio(){
    	loadClickSFX();
    	// All four shop sounds are created together only when all four fields are null, the state
    	// unloadShopResources leaves them in; if another screen has left sfxCompra or sfxCoins
    	// set, none of the four is created here.
    	if(sfxCompra==null && sfxNaoCompra==null && sfxCoins==null && sfxOuro==null)
        {
    		try {
				// A failure reading one file skips the files after it in this block, and their
				// fields stay null.
				sfxCompra = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/Compra.wav");
				sfxNaoCompra = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/Nao compra.wav");
				sfxCoins = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/upgrade moeda.wav");
				sfxOuro = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/ouro.wav");
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    /**
     * For fonts an earlier screen already created, these loaders only call load() again on the
     * existing object.
     */
    private void loadShopFonts(){
    	loadBlackFont14();
    	loadBlackFont18();
    	loadBlackFont20();
    	loadBlackFont24();
    	loadBlackFont32();
    	loadYellowFont18();
    	loadYellowFont24();
    }
    private void loadShopTextures()
	{
		// Four packs are reloaded from the single shopTexturePack check, because all four are
		// created in the same try block on the first call.
		if(shopTexturePack!=null){
			engine.getTextureManager().loadTexture(shopTexturePack.getTexture());
			engine.getTextureManager().loadTexture(shopScrollTexturePack.getTexture());
			engine.getTextureManager().loadTexture(shopScroll2TexturePack.getTexture());
			engine.getTextureManager().loadTexture(shopTutorial.getTexture());
		}
		else{
	    	//TEXTURAS
        	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("Images/");
	    	try {
	    		shopTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/shop/").loadFromAsset(activity.getAssets(), "shopSPT.xml");
	    		engine.getTextureManager().loadTexture(shopTexturePack.getTexture());

	    		shopScrollTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/shop/").loadFromAsset(activity.getAssets(), "shopScrollSPT.xml");
	    		engine.getTextureManager().loadTexture(shopScrollTexturePack.getTexture());

	    		shopScroll2TexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/shop/").loadFromAsset(activity.getAssets(), "shopScroll2SPT.xml");
	    		engine.getTextureManager().loadTexture(shopScroll2TexturePack.getTexture());
	    		
	    		//tutorial first shop
	    		shopTutorial = new TexturePackLoader(activity.getTextureManager(), "Images/gameplay/").loadFromAsset(activity.getAssets(), "gameSPT.xml");
	    		// Each texture is sent to the GPU right after its XML is parsed, so the regions
	    		// below are built against textures that are already loaded.
	    		engine.getTextureManager().loadTexture(shopTutorial.getTexture());
	    	} catch (TexturePackParseException e) {
				Debug.e(e);
			}
	    	
	    	//layer
            this.titleShop_region = TiledTextureRegion.create(shopTexturePack.getTexture(), 2, 804, 200, 74, 1, 1);
            this.btnBack_region = TiledTextureRegion.create(shopTexturePack.getTexture(), 400, 804, 116, 54, 1, 1);
            this.btnMoreGold_region = TiledTextureRegion.create(shopTexturePack.getTexture(), 204, 868, 180, 50, 1, 1);
            this.frontLayerShop_region = TiledTextureRegion.create(shopTexturePack.getTexture(), 2, 2, 540, 800, 1, 1);
            this.backLayerCoin_region = TiledTextureRegion.create(shopTexturePack.getTexture(), 204, 804, 194, 62, 1, 1);
    		this.shopCoinDisplay_region =  TiledTextureRegion.create(shopTexturePack.getTexture(), 386, 868, 43, 43, 1, 1);
    		this.iconChaliceShop_region =  TiledTextureRegion.create(shopTexturePack.getTexture(), 431, 860, 34, 53, 1, 1);
    		
	    	//item character
            this.shopShine =  TiledTextureRegion.create(shopTexturePack.getTexture(), 2, 880, 11, 11, 1, 1);
            // From here the first scroll pack supplies the list entries and their titles; the
            // save-tent and upgrade titles both measure 199 by 59.
            this.backLayerShop_region =  TiledTextureRegion.create(shopScrollTexturePack.getTexture(), 2, 2, 341, 47, 1, 1);
            this.titleChar_region =  TiledTextureRegion.create(shopScrollTexturePack.getTexture(), 2, 51, 247, 74, 1, 1);
	    	
	    	//item save tent
	    	this.titleSaveMeShop_region =  TiledTextureRegion.create(shopScrollTexturePack.getTexture(), 251, 51, 199, 59, 1, 1);

	    	//item upgrade
	    	this.titleUpgradeShop_region =  TiledTextureRegion.create(shopScrollTexturePack.getTexture(), 2, 127, 199, 59, 1, 1);

	    	//shop items
			this.btn2x_region = TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 2, 2, 40, 25, 1, 1);
	    	// Shop icons come from the second scroll pack; the round delay, gravity, jump, magnet
	    	// and plus buttons all measure 37 by 38.
	    	this.boyShopIcon_region =  TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 44, 2, 52, 52, 1, 1);
			this.delayButton_region = TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 98, 2, 37, 38, 1, 1);
			this.deluxePack_region =  TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 137, 2, 74, 60, 1, 1);
	    	this.doubleCoins_region =  TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 2, 64, 56, 51, 1, 1);
	    	this.girlShopIcon_region =  TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 60, 64, 52, 52, 1, 1);
			this.gravityButton_region = TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 114, 64, 37, 38, 1, 1);
			this.iconEmpty_region = TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 153, 64, 23, 38, 1, 1);
			this.iconFountainShop_region = TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 178, 64, 38, 54, 1, 1);
			this.iconFull_region = TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 218, 64, 23, 38, 1, 1);
			this.iconJarShop_region = TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 2, 120, 47, 54, 1, 1);
			this.jumpButton_region = TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 51, 120, 37, 38, 1, 1);
			this.magnetButton_region = TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 90, 120, 37, 38, 1, 1);
			this.plusButton_region = TiledTextureRegion.create(shopScroll2TexturePack.getTexture(), 129, 120, 37, 38, 1, 1);
			
			// Same rectangle, 32 by 99 at (690, 196), as heroArrow_region in loadGameTextures,
			// read here from the shop's own copy of gameSPT.xml.
			this.helperArrow = TiledTextureRegion.create(shopTutorial.getTexture(), 690, 196, 32, 99, 1, 1);
	    	
    	}
    }
    /**
     * Each shop sound is released before its field is nulled, and the nulls are what let
     * loadShopAudio and the other screens' audio loaders create them again; every field is read
     * without a null check, so loadShopResources must have run.
     */
    public void unloadShopResources()
    {
    	sfxClick.release();
    	sfxClick = null;
    	sfxCoins.release();
    	sfxCoins = null;
    	sfxNaoCompra.release();
    	sfxNaoCompra = null;
    	sfxCompra.release();
    	sfxCompra = null;
    	sfxOuro.release();
    	sfxOuro = null;
    	
    	// Fonts are unloaded through the engine's font manager while the objects remain for the
    	// next load() call.
    	engine.getFontManager().unloadFont(blackFont14);
    	engine.getFontManager().unloadFont(blackFont18);
    	engine.getFontManager().unloadFont(blackFont20);
    	engine.getFontManager().unloadFont(blackFont24);
    	engine.getFontManager().unloadFont(blackFont32);
    	engine.getFontManager().unloadFont(yellowFont18);
    	engine.getFontManager().unloadFont(yellowFont24);
		engine.getTextureManager().unloadTexture(shopTexturePack.getTexture());
		engine.getTextureManager().unloadTexture(shopScrollTexturePack.getTexture());
		engine.getTextureManager().unloadTexture(shopScroll2TexturePack.getTexture());
		engine.getTextureManager().unloadTexture(shopTutorial.getTexture());
    }
    
    /**
     * Follows the shop loader with two packs, the purchase and coin sounds plus the click sound,
     * and the same seven fonts.
     */
    public void loadGetMoreGoldResources(){
    	loadGetMoreGoldTextures();
    	loadGetMoreGoldAudio();
    	loadGetMoreGoldFonts();
    }
    
    private void loadGetMoreGoldAudio(){
    	loadClickSFX();
    	// Both sounds must be null for either to be built; unloadGetMoreGoldResources leaves both
    	// null.
    	if(sfxCompra==null && sfxCoins==null)
        {
    		try {
				sfxCompra = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/Compra.wav");
				sfxCoins = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/upgrade moeda.wav");
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    private void loadGetMoreGoldFonts(){
    	loadBlackFont14();
    	loadBlackFont18();
    	loadBlackFont20();
    	loadBlackFont24();
    	loadBlackFont32();
    	loadYellowFont18();
    	loadYellowFont24();
    }
    private void loadGetMoreGoldTextures()
	{

		// As in the other loaders, one field decides for both packs because they are created in
		// one try block.
		if(getMoreGoldTexturePack!=null){
			engine.getTextureManager().loadTexture(getMoreGoldScrollTexturePack.getTexture());
			engine.getTextureManager().loadTexture(getMoreGoldTexturePack.getTexture());
		}
		else{
	    	//TEXTURAS
        	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("Images/");
	    	try {
				// The folder name contains spaces and is passed to TexturePackLoader as a plain
				// asset path prefix.
				getMoreGoldTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/get more gold/").loadFromAsset(activity.getAssets(), "gmgSPT.xml");
	    		engine.getTextureManager().loadTexture(getMoreGoldTexturePack.getTexture());
	    		
	    		getMoreGoldScrollTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/get more gold/").loadFromAsset(activity.getAssets(), "gmgScrollSPT.xml");
	    		engine.getTextureManager().loadTexture(getMoreGoldScrollTexturePack.getTexture());
	    	} catch (TexturePackParseException e) {
				Debug.e(e);
			}
	    	
	    	//layer
	    	this.frontLayerMoreGold_region = TiledTextureRegion.create(getMoreGoldTexturePack.getTexture(), 2, 2, 540, 800, 1, 1);
            this.titleMoreGold_region =  TiledTextureRegion.create(getMoreGoldTexturePack.getTexture(), 2, 804, 308, 80, 1, 1);
            this.btnBackGold_region =  TiledTextureRegion.create(getMoreGoldTexturePack.getTexture(), 398, 865, 116, 54, 1, 1);
            
            this.moreGoldBackLayerCoin_region =  TiledTextureRegion.create(getMoreGoldTexturePack.getTexture(), 2, 886, 194, 62, 1, 1);
            this.moreGoldCoinDisplay_region =  TiledTextureRegion.create(getMoreGoldTexturePack.getTexture(), 398, 921, 43, 43, 1, 1);
            
            this.titleFreeGold_region =  TiledTextureRegion.create(getMoreGoldTexturePack.getTexture(), 312, 804, 197, 59, 1, 1);
            this.goldShopTitle_region =  TiledTextureRegion.create(getMoreGoldTexturePack.getTexture(), 198, 886, 198, 59, 1, 1);
            
            // An 11 by 11 region, the same size as shopShine and shineChar in their own packs.
            this.shine =  TiledTextureRegion.create(getMoreGoldTexturePack.getTexture(), 2, 950, 11, 11, 1, 1);
            
            
	    	//texto
            this.coinMoreCoins_region =  TiledTextureRegion.create(getMoreGoldScrollTexturePack.getTexture(), 2, 2, 24, 24, 1, 1);
            this.iconFacebook_region =  TiledTextureRegion.create(getMoreGoldScrollTexturePack.getTexture(), 28, 2, 54, 53, 1, 1);
            this.iconWatchVideo_region =  TiledTextureRegion.create(getMoreGoldScrollTexturePack.getTexture(), 84, 2, 54, 53, 1, 1);
            this.mailBtn_region =  TiledTextureRegion.create(getMoreGoldScrollTexturePack.getTexture(), 140, 2, 58, 57, 1, 1);
            this.tela_getmoregold1_region =  TiledTextureRegion.create(getMoreGoldScrollTexturePack.getTexture(), 200, 2, 38, 59, 1, 1);
            this.tela_getmoregold2_region =  TiledTextureRegion.create(getMoreGoldScrollTexturePack.getTexture(), 2, 63, 84, 47, 1, 1);
            this.tela_getmoregold3_region =  TiledTextureRegion.create(getMoreGoldScrollTexturePack.getTexture(), 88, 63, 91, 47, 1, 1);
            this.tela_getmoregold4_region =  TiledTextureRegion.create(getMoreGoldScrollTexturePack.getTexture(), 2, 112, 113, 50, 1, 1);

		}
    }
    /**
     * Releases and nulls the click, coin and purchase sounds, then unloads seven fonts and both
     * textures; needs a prior loadGetMoreGoldResources because no field is null-checked.
     */
    public void unloadGetMoreGoldResources()
    {
    	sfxClick.release();
    	sfxClick = null;
    	sfxCoins.release();
    	sfxCoins = null;
    	sfxCompra.release();
    	sfxCompra = null;
    	
    	engine.getFontManager().unloadFont(blackFont14);
    	engine.getFontManager().unloadFont(blackFont18);
    	engine.getFontManager().unloadFont(blackFont20);
    	engine.getFontManager().unloadFont(blackFont24);
    	engine.getFontManager().unloadFont(blackFont32);
    	engine.getFontManager().unloadFont(yellowFont18);
    	engine.getFontManager().unloadFont(yellowFont24);

		engine.getTextureManager().unloadTexture(getMoreGoldTexturePack.getTexture());
		engine.getTextureManager().unloadTexture(getMoreGoldScrollTexturePack.getTexture());
    }
    /**
     * Loads the character-select pack, only the click sound, and five fonts.
     */
    public void loadCharacterResources()
    {
    	loadCharacterTextures();
    	loadCharacterAudio();
    	loadCharacterFonts();
    }
    private void loadCharacterAudio(){
    	loadClickSFX();
    }
    private void loadCharacterTextures()
	{

		if(characterTexturePack!=null){
			engine.getTextureManager().loadTexture(characterTexturePack.getTexture());
		}
		else{
			//TEXTURAS
        	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("Images/");
	    	try {
				characterTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/Select Layer/").loadFromAsset(activity.getAssets(), "characterSPT.xml");
	    		engine.getTextureManager().loadTexture(characterTexturePack.getTexture());
	    		
	    	} catch (TexturePackParseException e) {
				Debug.e(e);
			}
	    	
	    	//layer
            this.titleCharacter_region =  TiledTextureRegion.create(characterTexturePack.getTexture(), 544, 644, 335, 82, 1, 1);
            this.btnBackCharacter_region =  TiledTextureRegion.create(characterTexturePack.getTexture(), 740, 784, 116, 54, 1, 1);
            this.btnPlayCharacter_region =  TiledTextureRegion.create(characterTexturePack.getTexture(), 740, 728, 116, 54, 1, 1);
            

            this.frontLayerCharacter_region = TiledTextureRegion.create(characterTexturePack.getTexture(), 2, 2, 540, 800, 1, 1);
            this.characterBackLayerCoin_region =  TiledTextureRegion.create(characterTexturePack.getTexture(), 544, 728, 194, 62, 1, 1);
            this.characterCoinDisplay_region =  TiledTextureRegion.create(characterTexturePack.getTexture(), 544, 792, 43, 43, 1, 1);
            
            
	    	//buttons character
            this.shineChar =  TiledTextureRegion.create(characterTexturePack.getTexture(), 881, 644, 11, 11, 1, 1);
            // Six button images stack in a column at x 544, each 105 high with a 2-pixel gap, so y
            // steps by 107: 537, 430, 323, 216, 109, 2, from btnChar1_region at the bottom to
            // btnChar3Clicked_region at the top.
            this.btnChar1_region = TiledTextureRegion.create(characterTexturePack.getTexture(), 544, 537, 349, 105, 1, 1);
            this.btnChar1Clicked_region = TiledTextureRegion.create(characterTexturePack.getTexture(), 544, 430, 349, 105, 1, 1);
            this.btnChar2_region = TiledTextureRegion.create(characterTexturePack.getTexture(), 544, 323, 349, 105, 1, 1);
            this.btnChar2Clicked_region = TiledTextureRegion.create(characterTexturePack.getTexture(), 544, 216, 349, 105, 1, 1);
            this.btnChar3_region = TiledTextureRegion.create(characterTexturePack.getTexture(), 544, 109, 349, 105, 1, 1);
            this.btnChar3Clicked_region = TiledTextureRegion.create(characterTexturePack.getTexture(), 544, 2, 349, 105, 1, 1);
		}
    }
    /**
     * These are the five fonts unloadCharacterResources unloads, which it does by calling unload()
     * on each font directly rather than through the font manager.
     */
    private void loadCharacterFonts(){
    	loadBlackFont18();
    	loadBlackFont24();
    	loadBlackFont32();
    	loadYellowFont18();
    	loadYellowFont24();
    }

    /**
     * Releases and nulls the click sound, then unloads the character texture and five fonts; the
     * pack and region objects stay for the reload branch of loadCharacterTextures.
     */
    public void unloadCharacterResources()
    {
    	sfxClick.release();
    	sfxClick = null;
    	
    	characterTexturePack.unloadTexture();
		engine.getTextureManager().unloadTexture(characterTexturePack.getTexture());
    	
    	blackFont18.unload();
    	blackFont24.unload();
    	blackFont32.unload();
    	yellowFont18.unload();
    	yellowFont24.unload();
    }
    
    /**
     * Audio loads before the hero textures, and both read GameManager's current character, so the
     * character has to be chosen before this call and kept until unloadGameResources.
     */
    public void loadGameResources()
    {
    	loadGameAudio();
    	loadHeroTextures();
    	loadGameTextures();
    	loadGameFonts();
    }
    /**
     * The whole game audio set hangs on sfxFinalScreen being null: when it is set, neither
     * loadGameBGM nor loadGameSFX runs.
     */
    private void loadGameAudio(){
    	if(sfxFinalScreen==null){
			try {
		    	
				// If this file fails to load, sfxFinalScreen stays null while the music and
				// effects below still load, so the next call loads them all again.
				sfxFinalScreen = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/Final Screen.wav");

			} catch (IOException e) {
				e.printStackTrace();
			}
	    	//MUSICS
			loadGameBGM();

    		//Sounds
			loadGameSFX();
    	}
    }
    /**
     * The switch picks the four jump files for the current character and the rest are shared; one
     * try wraps every asset, so an IOException skips all assignments after the failing file.
     */
    private void loadGameSFX() {
    	try {
        	switch(GameManager.INSTANCE.getCurrentCharacter()){
        	case CHARACTER_NORMAL:
	        	sfxJump1 = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/puloOP05.wav");
	    		sfxJump2 = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/puloOP06.wav");
	    		sfxJump3 = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/puloOP07.wav");
	    		sfxJump4 = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/puloOP08.wav");
        	break;
        	case CHARACTER_GIRL:  
	        	sfxJump1 = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/jumpGirl1.mp3");
	    		sfxJump2 = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/jumpGirl2.mp3");
	    		sfxJump3 = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/jumpGirl3.mp3");
	    		sfxJump4 = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/jumpGirl4.mp3");
        	break;
        	case CHARACTER_KID:
        		sfxJump1 = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/jumpBoy1.mp3");
	    		sfxJump2 = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/jumpBoy2.mp3");
	    		sfxJump3 = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/jumpBoy3.mp3");
	    		sfxJump4 = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/jumpBoy4.mp3");
        	break;
        	}
    		sfxPouso = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/pouso.wav");
    		sfxEscorregandoParede = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/escorregando parede.wav");
            sfxFloor = MusicFactory.createMusicFromAsset(activity.getMusicManager(), activity, "Sounds/Muro.mp3");
    		sfxLoseCoins = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity,"Sounds/LoseCoins.mp3");
    		sfxMoeda = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/moeda.wav");
    		sfxSaveMe = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/saveMe.wav");
    		sfxHeartBeat = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/Heartbeat.mp3");
    		sfxFlecha = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/Flecha.wav");
    		sfxTrocaDeFase = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/troca de fase.wav");
    		// sfxFimDeLevelMoedas and sfxPowerUp reuse Compra.wav and ouro.wav but are Sound
    		// objects separate from the shop's sfxCompra and sfxOuro, so releasing one set leaves
    		// the other playable.
    		sfxFimDeLevelMoedas = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/Compra.wav");
    		sfxPowerUp = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/ouro.wav");
    		sfxMagnet = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity,"Sounds/magneto.wav");
    	} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Guarded on its own; unloadGameResources does not release gameBGM, so after the first game
	 * load the same looping Music object is kept.
	 */
	private void loadGameBGM(){
    	if(gameBGM==null){
			try {
	    		//BGM
	    		gameBGM = MusicFactory.createMusicFromAsset(activity.getMusicManager(), activity, "Sounds/gameMusic.mp3");
	    		gameBGM.setLooping(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
	}
	private void loadGameTextures()
	{

		// Reload branch: every pack and atlas built on the first call goes back to the GPU,
		// including the ten wall atlases, which relies on the array filled then.
		if(gameTexturePack!=null){
			engine.getTextureManager().loadTexture(gameTexturePack.getTexture());
			engine.getTextureManager().loadTexture(saveMeTexturePack.getTexture());
			engine.getTextureManager().loadTexture(saveMe2TexturePack.getTexture());
			engine.getTextureManager().loadTexture(saveMeBackTextureAtlas );
	    	// Fixed at 10 to match the array length created on the first load.
	    	for(int i = 0; i<10; i++){
	    		engine.getTextureManager().loadTexture(backgroundTextureAtlas[i] );
	    	}
	    	
	    	//plantas
	    	engine.getTextureManager().loadTexture(plantaTexturePack.getTexture());
	      	
			//pause
			engine.getTextureManager().loadTexture(pauseTexturePack.getTexture());
		}
		else{
	    	//TEXTURAS
        	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("Images/");
	    	// All five packs share one try block; if one fails to parse, the packs after it are
	    	// not created in this call.
	    	try {
				gameTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/gameplay/").loadFromAsset(activity.getAssets(), "gameSPT.xml");
	    		engine.getTextureManager().loadTexture(gameTexturePack.getTexture());
	    		
	    		saveMeTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/save me/").loadFromAsset(activity.getAssets(), "saveMeSPT.xml");
	    		engine.getTextureManager().loadTexture(saveMeTexturePack.getTexture());

	    		saveMe2TexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/save me/").loadFromAsset(activity.getAssets(), "saveMe2SPT.xml");
	    		engine.getTextureManager().loadTexture(saveMe2TexturePack.getTexture());

	    		plantaTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/gameplay/").loadFromAsset(activity.getAssets(), "plantaSPT.xml");
	    		engine.getTextureManager().loadTexture(plantaTexturePack.getTexture());

	    		pauseTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/pause/").loadFromAsset(activity.getAssets(), "pauseSPT.xml");
	    		engine.getTextureManager().loadTexture(pauseTexturePack.getTexture());
	    	} catch (TexturePackParseException e) {
				Debug.e(e);
				
			}
	    	
	    	//---BACKGROUND
	    	//initial setup
	        backgroundTextureAtlas = new BuildableBitmapTextureAtlas[10];
	    	// The arrays are created only on the first load; the reload branch reuses them.
	    	background_region = new ITextureRegion[10];
	    	
	    	//process
	    	for(int i = 0; i<10; i++){
	        	// Each wall gets its own 720 by 180 repeating atlas, so its region can be made
	        	// taller than the image and wrap.
	        	backgroundTextureAtlas[i] = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 720, 180, TextureOptions.REPEATING_BILINEAR);
	            // Base path "Images/" plus this name gives Images/gameplay/parede1.png for i = 0
	            // up to parede10.png for i = 9.
	            background_region[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas[i], this.activity, "gameplay/parede" + (i + 1) + ".png");
	            // Region height is eight camera heights: with an 800-pixel camera that is 6400
	            // pixels, so the 180-pixel atlas repeats about 35.6 times vertically.
	            background_region[i].setTextureHeight(8f * camera.getHeight());
	                
	            try
	            {
	            	// Each atlas is built and loaded inside its own try, so one failing wall image
	            	// is logged and the loop moves on to the next.
	            	ResourcesManager.INSTANCE.backgroundTextureAtlas[i].build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BuildableBitmapTextureAtlas>(0, 0, 0));
	            	engine.getTextureManager().loadTexture(backgroundTextureAtlas[i]);
	            }
	            catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
	            {
	            	Debug.e(e);
	            }
	        }
	    	
	    	//---PLANTS
	        planta_region = new ITextureRegion[7];
	        // Plant rectangles come from the plantaSPT texture by index; sizes vary from 39 by 44
	        // at index 6 to 119 by 77 at index 2.
	        this.planta_region[0] = TiledTextureRegion.create(plantaTexturePack.getTexture(), 2, 2, 59, 73, 1, 1);
	        this.planta_region[1] = TiledTextureRegion.create(plantaTexturePack.getTexture(), 63, 2, 40, 68, 1, 1);
	        this.planta_region[2] = TiledTextureRegion.create(plantaTexturePack.getTexture(), 105, 2, 119, 77, 1, 1);
	        this.planta_region[3] = TiledTextureRegion.create(plantaTexturePack.getTexture(), 2, 81, 92, 72, 1, 1);
	        this.planta_region[4] = TiledTextureRegion.create(plantaTexturePack.getTexture(), 96, 81, 80, 54, 1, 1);
	        this.planta_region[5] = TiledTextureRegion.create(plantaTexturePack.getTexture(), 2, 155, 91, 62, 1, 1);
	        this.planta_region[6] = TiledTextureRegion.create(plantaTexturePack.getTexture(), 95, 155, 39, 44, 1, 1);
	     
	    	//item trilho
            this.yarnSmall_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 321, 223, 56, 56, 1, 1);
            this.yarnMedium_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 223, 223, 96, 96, 1, 1);
            this.yarnLarge_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 484, 196, 204, 203, 1, 1);

	    	
	    	//pause e chão
            this.btnPause_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 690, 297, 62, 63, 1, 1);
            // ground_region is 768 by 192, the same size as the common background atlas.
            this.ground_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 2, 2, 768, 192, 1, 1);

	    	//obstáculos
            this.spike_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 724, 267, 33, 26, 1, 1);
            this.heroArrow_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 690, 196, 32, 99, 1, 1);
            this.arrow_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 122, 357, 88, 8, 1, 1);
            this.arrowTrap_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 748, 362, 15, 32, 1, 1);
            this.slidingDust_region = TiledTextureRegion.create(gameTexturePack.getTexture(),724, 196, 24, 69, 1, 1);
            this.rock_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 223, 321, 52, 52, 1, 1);

            this.spikedFloor_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 2,196, 480, 25, 1, 1);
            this.spikedFloorIcon_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 321,281, 53, 39, 1, 1);

            
	    	//item moeda
            this.moeda_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 122, 367, 31, 31, 1, 1);
            this.coinIcon_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 376, 281, 38, 38, 1, 1);
            this.barra_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 690, 362, 56, 35, 1, 1);
            this.brilho_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 754, 295, 11, 11, 1, 1);
            
	    	//items porta
            this.door1_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 2, 223, 118, 143, 1, 1);
            this.door2_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 122, 223, 99, 132, 1, 1);
            this.doorIcon_region = TiledTextureRegion.create(gameTexturePack.getTexture(), 277, 321, 30, 41, 1, 1);

            //saveme
            this.saveMeButton_region = TiledTextureRegion.create(saveMeTexturePack.getTexture(), 2, 2, 480, 476, 1, 1);
            this.saveMeTitle_region = TiledTextureRegion.create(saveMeTexturePack.getTexture(), 484, 2, 260, 73, 1, 1);
            
            //items upgrades
            this.iconChalice_region = TiledTextureRegion.create(saveMeTexturePack.getTexture(), 575, 141, 32, 44, 1, 1);
            this.iconJar_region = TiledTextureRegion.create(saveMeTexturePack.getTexture(), 680, 126, 42, 47, 1, 1);
            this.iconFountain_region = TiledTextureRegion.create(saveMeTexturePack.getTexture(), 484, 327, 35, 47, 1, 1);

            
            this.coinDisplayBack_region = TiledTextureRegion.create(saveMeTexturePack.getTexture(), 484, 77, 194, 62, 1, 1);
            
            //powerups
            this.powerUpDelay_region = TiledTextureRegion.create(saveMeTexturePack.getTexture(), 651, 251, 74, 74, 1, 1);
            this.powerUpGather_region = TiledTextureRegion.create(saveMeTexturePack.getTexture(), 575, 217, 74, 74, 1, 1);
            this.powerUpGrav_region = TiledTextureRegion.create(saveMeTexturePack.getTexture(), 651, 175, 74, 74, 1, 1);
            this.powerUpJump_region = TiledTextureRegion.create(saveMeTexturePack.getTexture(), 575, 141, 74, 74, 1, 1);
            this.phone_region = TiledTextureRegion.create(saveMeTexturePack.getTexture(), 484, 141, 99, 184, 1, 1);

            //resto
            this.saveMeShopLayer_region = TiledTextureRegion.create(saveMe2TexturePack.getTexture(), 2, 2, 420, 621, 1, 1);
            
	    	//Create save me background split from repeatable background image
        	this.saveMeBackTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 768, 192, TextureOptions.REPEATING_BILINEAR);
        	// Reads the same brick image as the common background into a separate 768 by 192
        	// repeating atlas for the save-me panel.
        	this.saveMeBack_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.saveMeBackTextureAtlas, this.activity, "Others/parede_tijolos.png");
        	// Must run after saveMeShopLayer_region exists: that region is 420 by 621, giving a
        	// backdrop of 0.92 × 420 = 386.4 by 0.95 × 621 ≈ 590 pixels, slightly inside the
        	// panel, with the repeating atlas tiling to fill it.
        	saveMeBack_region.setTextureSize(0.92f * saveMeShopLayer_region.getWidth(), 0.95f * saveMeShopLayer_region.getHeight());
                
            try
            {
            	ResourcesManager.INSTANCE.saveMeBackTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BuildableBitmapTextureAtlas>(0, 0, 0));
            	engine.getTextureManager().loadTexture(saveMeBackTextureAtlas);
            }
            catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
            {
            	Debug.e(e);
            }
	    	//pause buttons
            this.btnPlay_pause_region = TiledTextureRegion.create(pauseTexturePack.getTexture(), 2, 307, 75, 74, 1, 1);
            this.btnMenu_pause_region = TiledTextureRegion.create(pauseTexturePack.getTexture(), 395, 2, 74, 74, 1, 1);
            this.btnRetry_pause_region = TiledTextureRegion.create(pauseTexturePack.getTexture(), 79, 307, 74, 75, 1, 1);
            this.titlePause_region = TiledTextureRegion.create(pauseTexturePack.getTexture(), 155, 307, 252, 74, 1, 1);
            this.backLayerFinal_pause_region = TiledTextureRegion.create(pauseTexturePack.getTexture(), 2, 2, 391, 303, 1, 1);
		}
	}
	/**
	 * Loads only the sheet for the current character and then points heroAnim_region at it, so
	 * heroAnim_region is valid only after this runs; the other two sheets are left as they were.
	 */
	private void loadHeroTextures() {
    	//SPRITE SHEET
    	switch(GameManager.INSTANCE.getCurrentCharacter()){
    	case CHARACTER_NORMAL:
    		loadJackTextures();
    		heroAnim_region = jackAnim_region;
    	break;
    	case CHARACTER_GIRL:
       		loadGirlTextures();
    		heroAnim_region = girlAnim_region;
    	break;
    	case CHARACTER_KID:
       		loadBoyTextures();
    		heroAnim_region = boyAnim_region;
    	break;
    	}
	}
	
	/**
	 * The first call parses jackSPT.xml and builds jackAnim_region; later calls reload the texture
	 * and return early, keeping the region built before.
	 */
	private void loadJackTextures()
	{
		try {
			if(jackTexturePack!=null){
	    		engine.getTextureManager().loadTexture(jackTexturePack.getTexture());
	    		// Returning here skips the region code below, so the frame rectangles are set only
	    		// once per process.
	    		return;
			}
			else{
				jackTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/SpriteSheets/").loadFromAsset(activity.getAssets(), "jackSPT.xml");
	    		engine.getTextureManager().loadTexture(jackTexturePack.getTexture());
			}
		} catch (TexturePackParseException e) {
			Debug.e(e);
		}
    	// The grid (2, 2, 256, 256) with 2 columns and 3 rows yields six tiles of 128 by about
    	// 85.3; the set calls then replace tiles 0 to 4 with 64 by 94 animation frames, and tile 5
    	// keeps its grid cell.
    	jackAnim_region = TiledTextureRegion.create(jackTexturePack.getTexture(), 2, 2, 256, 256, 2, 3);
    	// Frames run left to right in two rows with a 2-pixel gap: x 2, 68, 134 at y 2, then x 2,
    	// 68 at y 98, since 2 + 64 + 2 = 68 and 2 + 94 + 2 = 98.
    	jackAnim_region.set(0, 2f, 2f, 64f, 94f);
    	jackAnim_region.set(1, 68f, 2f, 64f, 94f);
    	jackAnim_region.set(2, 134f, 2f, 64f, 94f);
    	jackAnim_region.set(3, 2f, 98f, 64f, 94f);
    	jackAnim_region.set(4, 68f, 98f, 64f, 94f);
	}

	/**
	 * Same flow and frame layout as loadJackTextures, using girlSPT.xml and girlAnim_region.
	 */
	private void loadGirlTextures()
	{
		try {
			if(girlTexturePack!=null){
	    		engine.getTextureManager().loadTexture(girlTexturePack.getTexture());
	    		return;
			}
			else{
				girlTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/SpriteSheets/").loadFromAsset(activity.getAssets(), "girlSPT.xml");
	    		engine.getTextureManager().loadTexture(girlTexturePack.getTexture());
			}
		} catch (TexturePackParseException e) {
			Debug.e(e);
		}
    	girlAnim_region = TiledTextureRegion.create(girlTexturePack.getTexture(), 2, 2, 256, 256, 2, 3);
    	girlAnim_region.set(0, 2f, 2f, 64f, 94f);
    	girlAnim_region.set(1, 68f, 2f, 64f, 94f);
    	girlAnim_region.set(2, 134f, 2f, 64f, 94f);
    	girlAnim_region.set(3, 2f, 98f, 64f, 94f);
    	girlAnim_region.set(4, 68f, 98f, 64f, 94f);
    }
    
	/**
	 * Same flow and frame layout as loadJackTextures, using boySPT.xml and boyAnim_region.
	 */
	private void loadBoyTextures(){
		try {
			if(boyTexturePack!=null){
	    		engine.getTextureManager().loadTexture(boyTexturePack.getTexture());
	    		return;
			}
			else{
				boyTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/SpriteSheets/").loadFromAsset(activity.getAssets(), "boySPT.xml");
	    		engine.getTextureManager().loadTexture(boyTexturePack.getTexture());
			}
		} catch (TexturePackParseException e) {
			Debug.e(e);
		}
		boyAnim_region = TiledTextureRegion.create(boyTexturePack.getTexture(), 2, 2, 256, 256, 2, 3);
		boyAnim_region.set(0, 2f, 2f, 64f, 94f);
		boyAnim_region.set(1, 68f, 2f, 64f, 94f);
		boyAnim_region.set(2, 134f, 2f, 64f, 94f);
		boyAnim_region.set(3, 2f, 98f, 64f, 94f);
		boyAnim_region.set(4, 68f, 98f, 64f, 94f);
	}
	
    
    /**
     * The game screen uses the five black and yellow fonts, adventureFont40 and hudFont, the same
     * seven fonts unloadGameResources unloads.
     */
    private void loadGameFonts(){
    	loadBlackFont18();
    	loadBlackFont24();
    	loadBlackFont32();
    	loadYellowFont18();
    	loadYellowFont24();
    	loadAdventureFont40();

    	// The same create-once pattern as the helper loaders below, written inline for hudFont.
    	if(hudFont!=null){
    		hudFont.load();
    	}
    	else{
        	hudFont = new BitmapFont(activity.getTextureManager(), activity.getAssets(), "Fonts/hudFont.fnt");
        	hudFont.load();
    	}
    }
    /**
     * Create-once helper shared by every screen: the first call builds the BitmapFont from its
     * .fnt asset, and later calls only load() the existing object again after a screen unloaded
     * it.
     */
    private void loadBlackFont32(){
    	if(blackFont32!=null){
    		blackFont32.load();
    	}
    	else{
        	blackFont32 = new BitmapFont(activity.getTextureManager(), activity.getAssets(), "Fonts/black32.fnt");
        	blackFont32.load();
    	}
    }
    private void loadBlackFont24(){
    	if(blackFont24!=null){
    		blackFont24.load();
    	}
    	else{
        	blackFont24 = new BitmapFont(activity.getTextureManager(), activity.getAssets(), "Fonts/black24.fnt");
        	blackFont24.load();
    	}
    }
    private void loadBlackFont20(){
    	if(blackFont20!=null){
    		blackFont20.load();
    	}
    	else{
        	blackFont20 = new BitmapFont(activity.getTextureManager(), activity.getAssets(), "Fonts/black20.fnt");
        	blackFont20.load();
    	}
    }
    private void loadBlackFont18(){
    	if(blackFont18!=null){
    		blackFont18.load();
    	}
    	else{
        	blackFont18 = new BitmapFont(activity.getTextureManager(), activity.getAssets(), "Fonts/black18.fnt");
        	blackFont18.load();
    	}
    }
	private void loadBlackFont14()
	{
    	if(blackFont14!=null){
    		blackFont14.load();
    	}
    	else{
            blackFont14 = new BitmapFont(activity.getTextureManager(), activity.getAssets(), "Fonts/black14.fnt");
            blackFont14.load();
    	}
	}	
	private void loadYellowFont24(){
    	if(yellowFont24!=null){
    		yellowFont24.load();
    	}
    	else{
        	yellowFont24 = new BitmapFont(activity.getTextureManager(), activity.getAssets(), "Fonts/yellow24.fnt");
        	yellowFont24.load();
    	}
    }
	private void loadYellowFont18(){
    	if(yellowFont18!=null){
    		yellowFont18.load();
    	}
    	else{
        	yellowFont18 = new BitmapFont(activity.getTextureManager(), activity.getAssets(), "Fonts/yellow18.fnt");
        	yellowFont18.load();
    	}
    }
	private void loadAdventureFont40(){
		if(adventureFont40!=null){
			adventureFont40.load();
		}
		else{
			adventureFont40 = new BitmapFont(activity.getTextureManager(), activity.getAssets(), "Fonts/adventure40.fnt");
			adventureFont40.load();
		}
	}
    /**
     * Releases the game's sound effects and floor music, unloads every game texture, the hero
     * sheet for the current character and the seven game fonts, and finally disables the
     * accelerometer through the activity.
     */
    public void unloadGameResources()
    {
    	// Clearing this reference re-arms the guard in loadGameAudio, so the next game load
    	// creates the game sound effects again; the old ones are released first.
    	for (Sound sound : new Sound[] {sfxFinalScreen, sfxJump1, sfxJump2, sfxJump3, sfxJump4, sfxPouso, sfxEscorregandoParede,
    			sfxLoseCoins, sfxMoeda, sfxSaveMe, sfxHeartBeat, sfxFlecha, sfxTrocaDeFase, sfxFimDeLevelMoedas, sfxPowerUp, sfxMagnet})
    		sound.release();
    	// sfxFloor is Music, so it is released apart from the Sound array above.
    	sfxFloor.release();
    	sfxFloor = null;
    	sfxFinalScreen = null;
    	
    	engine.getTextureManager().unloadTexture(gameTexturePack.getTexture());
		engine.getTextureManager().unloadTexture(saveMeTexturePack.getTexture());
		engine.getTextureManager().unloadTexture(saveMe2TexturePack.getTexture());
		engine.getTextureManager().unloadTexture(saveMeBackTextureAtlas );
    	// The same ten wall atlases that loadGameTextures built and loaded.
    	for(int i = 0; i<10; i++){
    		engine.getTextureManager().unloadTexture(backgroundTextureAtlas[i] );
    	}
    	engine.getTextureManager().unloadTexture(plantaTexturePack.getTexture());
		engine.getTextureManager().unloadTexture(pauseTexturePack.getTexture());
    	// Picks the sheet by the current character, so it unloads the sheet loadHeroTextures
    	// loaded only if the character is unchanged since then.
    	switch(GameManager.INSTANCE.getCurrentCharacter()){
    	case CHARACTER_NORMAL:
    		engine.getTextureManager().unloadTexture(jackTexturePack.getTexture());
    	break;
    	case CHARACTER_GIRL:
    		engine.getTextureManager().unloadTexture(girlTexturePack.getTexture());
    	break;
    	case CHARACTER_KID:
    		engine.getTextureManager().unloadTexture(boyTexturePack.getTexture());
    	break;
    	}

    	// INSTANCE is this same enum constant, so these are the fields loadGameFonts set.
    	INSTANCE.hudFont.unload();
    	INSTANCE.blackFont18.unload();
    	INSTANCE.blackFont24.unload();
    	INSTANCE.blackFont32.unload();
    	INSTANCE.yellowFont18.unload();
    	INSTANCE.yellowFont24.unload();
    	INSTANCE.adventureFont40.unload();
		INSTANCE.activity.disableAccelerometer();
    }

    /**
     * Loads the final-screen packs, the click and purchase sounds, and three black fonts.
     */
    public void loadFinalScreenResources(){
    	loadFinalScreenTextures();
    	loadFinalScreenAudio();
    	loadFinalScreenFonts();
    }
    
    private void loadFinalScreenAudio(){
    	loadClickSFX();
    	// Skipped when another screen has left sfxCompra set; unloadFinalScreenResources nulls it
    	// again.
    	if(sfxCompra==null)
        {
    		try {
				sfxCompra = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "Sounds/Compra.wav");
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    private void loadFinalScreenTextures()
	{

		if(finalScreenTexturePack!=null){
			engine.getTextureManager().loadTexture(finalScreenTexturePack.getTexture());
			engine.getTextureManager().loadTexture(finalButtonsTexturePack.getTexture());
		}
		else{
	    	//TEXTURAS
        	BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("Images/");
	    	try {
	    		finalScreenTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/try again/").loadFromAsset(activity.getAssets(), "finalScreenSPT.xml");
	    		engine.getTextureManager().loadTexture(finalScreenTexturePack.getTexture());
	    		
	    		finalButtonsTexturePack = new TexturePackLoader(activity.getTextureManager(), "Images/try again/").loadFromAsset(activity.getAssets(), "finalButtonsSPT.xml");
	    		engine.getTextureManager().loadTexture(finalButtonsTexturePack.getTexture());
	    	} catch (TexturePackParseException e) {
				Debug.e(e);
			}
	    	
	
	    	//layer
            this.backLayerSocial_region = TiledTextureRegion.create(finalScreenTexturePack.getTexture(), 2, 2, 420, 621, 1, 1);
            this.backLayerFinal_region = TiledTextureRegion.create(finalScreenTexturePack.getTexture(), 2, 625, 391, 303, 1, 1);
	    	
	    	//título e botões
            this.titleTryAgain_region =  TiledTextureRegion.create(finalScreenTexturePack.getTexture(), 2, 930, 285, 75, 1, 1);
            // In the buttons pack, shop and retry form a 101-pixel-high row at y 2, while no-ads
            // and menu share a 59 by 56 size at y 60.
            this.btnRetry_region =  TiledTextureRegion.create(finalButtonsTexturePack.getTexture(), 195, 2, 107, 101, 1, 1);
            this.btnMoreGamesFinal_region =  TiledTextureRegion.create(finalButtonsTexturePack.getTexture(), 304, 2, 134, 56, 1, 1);
            this.btnNoAds_region =  TiledTextureRegion.create(finalButtonsTexturePack.getTexture(), 304, 60, 59, 56, 1, 1);
            this.btnShopFinal_region =  TiledTextureRegion.create(finalButtonsTexturePack.getTexture(), 2, 2, 191, 101, 1, 1);
            this.btnMenuFinal_region =  TiledTextureRegion.create(finalButtonsTexturePack.getTexture(), 365, 60, 59, 56, 1, 1);
		}
    }
    /**
     * Being public, it can also be called from outside; it loads the same three fonts
     * unloadFinalScreenResources unloads.
     */
    public void loadFinalScreenFonts()
    {
    	loadBlackFont18();
    	loadBlackFont24();
    	loadBlackFont32();
    }
    /**
     * Releases and nulls the click and purchase sounds so the next screen builds new ones, then
     * unloads both textures and the three fonts.
     */
    public void unloadFinalScreenResources(){
    	sfxClick.release();
    	sfxClick = null;
    	sfxCompra.release();
    	sfxCompra = null;
    	
		engine.getTextureManager().unloadTexture(finalScreenTexturePack.getTexture());
		engine.getTextureManager().unloadTexture(finalButtonsTexturePack.getTexture());
		
    	blackFont18.unload();
    	blackFont24.unload();
    	blackFont32.unload();
    }
    
	/**
	 * Must be called before any load method; it stores the engine, activity, camera and vertex
	 * buffer manager on the single instance every loader reads.
	 */
	public void prepareManager(Engine engine, GameActivity activity, Camera camera, VertexBufferObjectManager vbom) {
		INSTANCE.engine = engine;
		INSTANCE.activity = activity;
		INSTANCE.camera = camera;
		INSTANCE.vbom = vbom;
	}
	/**
	 * Delegates straight to the activity's callAppWall and touches no resources.
	 */
	public void moreGames(){
		activity.callAppWall();
	}
}
