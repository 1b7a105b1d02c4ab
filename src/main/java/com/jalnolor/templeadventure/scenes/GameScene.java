/*
 * Runs one level of the climb. createScene builds the physics world, background, hero, level,
 * coins, spiked floor, plants and HUD, then registers a handler that calls updateGame every frame.
 * Box2D reports collisions to beginContact and endContact during the physics step. Work that must
 * create or destroy bodies or joints (grabs, rocks, coins, power-ups) is queued in afterStep and
 * run right after the step. Taps become jumps whose direction depends on the hero's state, and
 * accelerometer tilt steers him in the air. The HUD calls back into readyToStart, pauseGame,
 * unpause, saveHero, retry and gameOver, and the static runFeet carries climbed feet across the
 * levels of one run until gameOver turns them into the score.
 */
package com.jalnolor.templeadventure.scenes;

import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.jalnolor.templeadventure.objects.Coin;
import com.jalnolor.templeadventure.objects.CoinManager;
import com.jalnolor.templeadventure.objects.Hero;
import com.jalnolor.templeadventure.objects.HeroCondition;
import com.jalnolor.templeadventure.objects.HeroState;
import com.jalnolor.templeadventure.objects.Rock;
import com.jalnolor.templeadventure.objects.TransientEntity;
import com.jalnolor.templeadventure.objects.hazard.Arrow;
import com.jalnolor.templeadventure.objects.hazard.SpikedFloor;
import com.jalnolor.templeadventure.objects.powerups.PowerUp;
import com.jalnolor.templeadventure.objects.yarn.LevelManager;
import com.jalnolor.templeadventure.objects.yarn.Yarn;
import com.jalnolor.templeadventure.system.Constants;
import com.jalnolor.templeadventure.system.DLog;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.MissionManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;
import com.jalnolor.templeadventure.system.game.CoinData;
import com.jalnolor.templeadventure.system.game.CoinType;
import com.jalnolor.templeadventure.system.game.HazardData;
import com.jalnolor.templeadventure.system.game.PowerUpData;
import com.jalnolor.templeadventure.system.game.PowerUpType;
import com.jalnolor.templeadventure.system.game.UserData;
import com.jalnolor.templeadventure.system.game.UserDataType;
import com.jalnolor.templeadventure.system.game.YarnData;
import com.jalnolor.templeadventure.util.Utils;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;

/**
 * The game itself: the hero climbs the shaft from yarn to yarn, ahead of the rising spiked floor, up to
 * the door. BaseScene calls createScene from its constructor, so no field here has an initializer.
 */
public class GameScene extends BaseScene implements IOnSceneTouchListener, IAccelerationListener, ContactListener
{
	// Heights are shown in feet
	private static final float FEET_PER_METER = 3.28f;
	/**
	 * Y in pixels of the ground's top surface. The entrance door stands on it and the hero starts
	 * 47 pixels above it.
	 */
	private static final float GROUND_TOP = 96f;
	/**
	 * Speed in metres per second, set as the body's velocity along a unit direction. With super
	 * jump it becomes 1.3 × 13 = 16.9.
	 */
	private static final float JUMP_SPEED = 13f;
	private static final float SUPER_JUMP_FACTOR = 1.3f;
	/**
	 * Caps on downward speed in m/s: sliding on a wall the hero falls at most 2, and with slow
	 * fall active at most 3.
	 */
	private static final float WALL_SLIDE_SPEED = 2f;
	private static final float SLOW_FALL_SPEED = 3f;
	/**
	 * Scales accelerometer x into a sideways force per kilogram, so steering feels the same
	 * whatever the hero's mass.
	 */
	private static final float TILT_FORCE = 1.5f;
	/**
	 * Seconds the hero stays invulnerable after saveHero.
	 */
	private static final float INVULNERABLE_TIME = 3f;
	/**
	 * If the floor is this many feet or fewer below the hero when he reaches the door,
	 * completeLevel reports a near death.
	 */
	private static final float ALMOST_DIED_FEET = 12f;
	/**
	 * Coin values before GameManager's multiplier: COINTYPE_BARRA coins use BARRA_VALUE and every
	 * other collected coin uses MOEDA_VALUE.
	 */
	private static final int MOEDA_VALUE = 1, BARRA_VALUE = 5;

	// Feet climbed on the levels already cleared in this run
	private static int runFeet;

	/**
	 * Made per scene with gravity pointing down, and disposed in disposeScene.
	 */
	private PhysicsWorld physicsWorld;
	private Hero hero;
	private Body heroBody;
	private LevelManager levelManager;
	private CoinManager coinManager;
	private SpikedFloor spikedFloor;
	private GameHud hud;
	private Sprite slidingDust;

	private int level;
	/**
	 * readyToStart lets taps through once the HUD calls readyToStart. The first tap then sets
	 * gameStarted, which the update loop needs before anything moves. dead stops the loop until
	 * saveHero clears it, levelComplete stops it for good, and gameOverCalled makes gameOver run
	 * once.
	 */
	private boolean paused, readyToStart, gameStarted, dead, levelComplete, gameOverCalled;
	/**
	 * maxCameraHeight caps the camera centre and is set by the level. startHeroY is the hero's
	 * start height and the zero for climbed feet. tiltX is the latest accelerometer x.
	 */
	private float maxCameraHeight, startHeroY, tiltX;
	/**
	 * levelTime, wallTime and fallStartY feed the level-time, wall-hold and fall-distance
	 * missions.
	 */
	private float levelTime, wallTime, fallStartY;
	/**
	 * Seconds left on each power-up, where zero or below means off. superJumpTime and slowFallTime
	 * keep counting below zero.
	 */
	private float superJumpTime, floorDelayTime, magnetTime, slowFallTime;
	/**
	 * The weld holding the hero to a yarn, or null while he isn't grabbing.
	 */
	private Joint grabJoint;
	// The yarn he has just jumped off: it holds him again only once he is clear of it
	private Yarn leftYarn;
	/**
	 * The hazard behind the last death; gameOver reports its subtype when one is set.
	 */
	private HazardData killer;
	// What contacts ask for runs after the physics step, when the world may change
	private ArrayList<Runnable> afterStep;

	@Override
	public void createScene()
	{
		// The level picks the background and layout, and level 1 marks the start of a new run.
		level = GameManager.INSTANCE.getCurrentLevel();
		afterStep = new ArrayList<Runnable>();
		// A new run starts at level 1
		if (level == 1)
		{
			runFeet = 0;
			GameManager.INSTANCE.setCurrentPlayCoins(0);
			MissionManager.INSTANCE.resetMission13();
		}
		SceneManager.INSTANCE.setScene(this);
		camera.setCenter(0.5f * CAMERA_W, 0.5f * CAMERA_H);

		// AndEngine's y axis points up, so gravity is -9.81 m/s² on y. False stops bodies from
		// sleeping.
		physicsWorld = new PhysicsWorld(new Vector2(0, -SensorManager.GRAVITY_EARTH), false);
		// This scene hears every contact in the world, so beginContact and endContact must filter
		// out those without the hero.
		physicsWorld.setContactListener(this);

		createBackground();
		createHero();
		// The level must exist before CoinManager, which takes levelManager, and before
		// createPlants, which reads the wall height.
		levelManager = new LevelManager(resourcesManager, physicsWorld, this);
		levelManager.createLevel(level, this);
		coinManager = new CoinManager(resourcesManager, physicsWorld, this, levelManager);
		coinManager.createCoin(this);
		spikedFloor = new SpikedFloor(resourcesManager);
		spikedFloor.createBody(physicsWorld, level);
		attachChild(spikedFloor);
		createPlants();

		hud = new GameHud(camera, resourcesManager, vbom, this);
		hud.ready(level);

		// Marks the game music as current. The floor sound loops while it plays and is paused on
		// death, level end and game over.
		resourcesManager.bgm = resourcesManager.gameBGM;
		resourcesManager.sfxFloor.setLooping(true);
		if (!GameManager.INSTANCE.isMute())
		{
			resourcesManager.gameBGM.play();
			resourcesManager.sfxFloor.play();
		}
		// From here on, tilt reaches onAccelerationChanged.
		activity.enableAccelerometer(this);
		setOnSceneTouchListener(this);
		// Every frame goes to updateGame, which does nothing until the first tap.
		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed)
			{
				updateGame(pSecondsElapsed);
			}

			@Override
			public void reset() {}
		});
	}

	private void createBackground()
	{
		// Ten backgrounds cycle by level: level 1 uses index 0, level 10 uses index 9, and level
		// 11 uses index 0 again.
		Sprite walls = new Sprite(0, 0, resourcesManager.background_region[(level - 1) % 10], vbom);
		// Sprites are placed by their centre, so y at half the height puts the bottom edge at 0.
		walls.setPosition(0.5f * CAMERA_W, 0.5f * walls.getHeight());
		attachChild(walls);

		// The door the hero came in by, and the ground he starts on
		Sprite entrance = new Sprite(0.25f * CAMERA_W, 0, resourcesManager.door1_region, vbom);
		// Puts the door's bottom edge on GROUND_TOP.
		entrance.setY(GROUND_TOP + 0.5f * entrance.getHeight());
		attachChild(entrance);
		// Places the ground sprite so its top edge lands on GROUND_TOP.
		Sprite ground = new Sprite(0.5f * CAMERA_W, GROUND_TOP - 0.5f * resourcesManager.ground_region.getHeight(), resourcesManager.ground_region, vbom);
		attachChild(ground);
		// Density 1, no bounce, friction 1.
		FixtureDef groundFixtureDef = PhysicsFactory.createFixtureDef(1.0f, 0.0f, 1.0f);
		// A static box sized from the ground sprite. Its USERDATA_CHAO tag is what beginContact
		// treats as ground.
		Body groundBody = PhysicsFactory.createBoxBody(physicsWorld, ground, BodyDef.BodyType.StaticBody, groundFixtureDef);
		groundBody.setUserData(new UserData(UserDataType.USERDATA_CHAO));
	}

	// The plants grow on both walls, one of each kind, up the shaft
	private void createPlants()
	{
		// With n plant regions the wall height splits into n + 1 equal gaps. For example, 3 plants
		// on a 4000-pixel wall sit at 1000, 2000 and 3000.
		float step = levelManager.getWallHeight() / (resourcesManager.planta_region.length + 1);
		for (int i = 0; i < resourcesManager.planta_region.length; i++)
		{
			Sprite plant = new Sprite(0, 0, resourcesManager.planta_region[i], vbom);
			// Even indexes go on the left wall and odd ones on the right, flipped.
			boolean left = i % 2 == 0;
			plant.setFlippedHorizontal(!left);
			// Half the sprite width from 0 or from CAMERA_W puts the plant's edge against its
			// wall.
			plant.setPosition(left ? 0.5f * plant.getWidth() : CAMERA_W - 0.5f * plant.getWidth(), (i + 1) * step);
			attachChild(plant);
		}
	}

	private void createHero()
	{
		// The hero starts 47 pixels above the ground's top.
		startHeroY = GROUND_TOP + 47f;
		hero = new Hero((int) (0.5f * CAMERA_W), (int) startHeroY, resourcesManager, vbom, this);
		attachChild(hero);
		FixtureDef heroFixtureDef = PhysicsFactory.createFixtureDef(1.0f, 0.0f, 0.5f);
		// The box is 70% of the sprite's width and its full height, with no bounce and friction
		// 0.5.
		heroBody = PhysicsFactory.createBoxBody(physicsWorld, 0.5f * CAMERA_W, startHeroY, 0.7f * hero.heroSprite.getWidth(), hero.heroSprite.getHeight(), BodyDef.BodyType.DynamicBody, heroFixtureDef);
		heroBody.setUserData(new UserData(UserDataType.USERDATA_HERO));
		hero.setHeroBody(heroBody);
		// The connector copies the body's position and rotation to the sprite every step.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(hero.heroSprite, heroBody, true, true));
		hero.setHeroState(HeroState.HEROSTATE_STANDING);

		// Dust for wall slides, hidden until a wall contact shows it.
		slidingDust = new Sprite(0, 0, resourcesManager.slidingDust_region, vbom);
		slidingDust.setVisible(false);
		attachChild(slidingDust);
	}

	// ===========================================================
	// Game loop
	// ===========================================================

	private void updateGame(float dt)
	{
		// Nothing moves before the first tap, while paused, or while dead and waiting on the
		// save-me offer.
		if (!gameStarted || paused || dead)
			return;

		// Steps the physics, and contacts fire inside this call.
		physicsWorld.onUpdate(dt);
		// Runs the queued contact work from a copy of the list, then empties it, so each action
		// runs once, right after the step that queued it.
		for (Runnable action : new ArrayList<Runnable>(afterStep))
			action.run();
		afterStep.clear();
		// A contact in this step may have killed the hero or finished the level, so the rest of
		// the frame is skipped.
		if (dead || levelComplete)
			return;

		levelTime += dt;
		updateHero(dt);
		updatePowerUps(dt);
		updateArrows();

		// The camera follows the hero's Y, but never lower than half a screen and never above
		// maxCameraHeight. With CAMERA_H 800 and a cap of 5000: hero at 300 gives 400, at 2000
		// gives 2000, at 6000 gives 5000.
		float cameraY = Math.max(0.5f * CAMERA_H, Math.min(hero.heroSprite.getY(), maxCameraHeight));
		camera.setCenter(0.5f * CAMERA_W, cameraY);
		hud.refreshHUD();
	}

	private void updateHero(float dt)
	{
		HeroState state = hero.getState();
		Vector2 velocity = heroBody.getLinearVelocity();
		// Unless he is welded to a yarn, any rotation is undone so the hero stays upright.
		if (state != HeroState.HEROSTATE_GRABBING && heroBody.getAngle() != 0)
		{
			heroBody.setTransform(heroBody.getPosition(), 0);
			heroBody.setAngularVelocity(0);
		}

		if (isOnWall(state))
		{
			wallTime += dt;
			// On a wall only the fall is capped; upward speed is left alone.
			if (velocity.y < -WALL_SLIDE_SPEED)
				heroBody.setLinearVelocity(velocity.x, -WALL_SLIDE_SPEED);
			// Keeps the dust at the hero's feet.
			slidingDust.setPosition(hero.heroSprite.getX(), hero.heroSprite.getY() - 0.5f * hero.heroSprite.getHeight());
		}
		else if (state != HeroState.HEROSTATE_STANDING && state != HeroState.HEROSTATE_GRABBING)
		{
			// In the air, the state follows vertical velocity. The first descending frame records
			// fallStartY, so a fall is measured from the top of the arc.
			if (velocity.y > 0)
				hero.setHeroState(HeroState.HEROSTATE_ASCENDING);
			else
			{
				if (state != HeroState.HEROSTATE_DESCENDING)
					fallStartY = hero.heroSprite.getY();
				hero.setHeroState(HeroState.HEROSTATE_DESCENDING);
				// While slow fall lasts, the fall is capped at SLOW_FALL_SPEED.
				if (slowFallTime > 0 && velocity.y < -SLOW_FALL_SPEED)
					heroBody.setLinearVelocity(velocity.x, -SLOW_FALL_SPEED);
			}
			// Tilt steers in the air
			heroBody.applyForceToCenter(-tiltX * TILT_FORCE * heroBody.getMass(), 0, true);
		}
		// leftYarn is released once the centres are further apart than half of (yarn width + hero
		// width + hero height). Metres are turned to pixels at 32 per metre. Example: a yarn 100
		// wide and a hero 40 by 60 give 100 pixels, so the centres must be more than 3.125 m
		// apart.
		if (leftYarn != null && heroBody.getWorldCenter().dst(leftYarn.getBody().getWorldCenter()) * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT
				> 0.5f * (leftYarn.getSprite().getWidth() + hero.heroSprite.getWidth() + hero.heroSprite.getHeight()))
			leftYarn = null;
		hero.refreshSprite();
	}

	private void updatePowerUps(float dt)
	{
		// Records whether any power-up was running as the frame began, so the glow stops only on
		// the frame the last one runs out.
		boolean active = superJumpTime > 0 || floorDelayTime > 0 || magnetTime > 0 || slowFallTime > 0;
		superJumpTime -= dt;
		slowFallTime -= dt;
		// Floor delay holds the floor still. On the frame it ends, the floor gets back its own
		// speed.
		if (floorDelayTime > 0)
		{
			floorDelayTime -= dt;
			spikedFloor.getBody().setLinearVelocity(0, floorDelayTime > 0 ? 0 : spikedFloor.getVelocity());
		}
		if (magnetTime > 0)
		{
			magnetTime -= dt;
			for (Coin coin : coinManager.getCoins())
			{
				// On the frame the magnet ends, each coin's magnetic body is destroyed.
				if (magnetTime <= 0)
					coin.destroyMagneticBody(physicsWorld);
				coin.followHero(heroBody.getWorldCenter().x, heroBody.getWorldCenter().y, heroBody.getLinearVelocity().x, heroBody.getLinearVelocity().y);
			}
		}
		if (active && superJumpTime <= 0 && floorDelayTime <= 0 && magnetTime <= 0 && slowFallTime <= 0)
			hero.stopPowerUpAnimation();
	}

	// Arrows that left the screen fly again
	private void updateArrows()
	{
		// Checks every child of the scene. An arrow is relaunched once its sprite is more than its
		// own width past either screen edge.
		for (int i = 0; i < getChildCount(); i++)
		{
			IEntity child = getChildByIndex(i);
			if (child instanceof Arrow)
			{
				Arrow arrow = (Arrow) child;
				Sprite sprite = arrow.getSprite();
				if (sprite != null && (sprite.getX() < -sprite.getWidth() || sprite.getX() > CAMERA_W + sprite.getWidth()))
					arrow.newArrow(physicsWorld);
			}
		}
	}

	private boolean isOnWall(HeroState state)
	{
		return state == HeroState.HEROSTATE_PAREDE_DIREITA || state == HeroState.HEROSTATE_PAREDE_ESQUERDA;
	}

	// ===========================================================
	// Input
	// ===========================================================

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		// Only a press counts, and only once readyToStart has been called and while play is live.
		// Returning false leaves the event unhandled.
		if (!readyToStart || paused || dead || levelComplete || !pSceneTouchEvent.isActionDown())
			return false;

		// A tap on the pause button is not a jump
		Vector2 pausePosition = hud.getPauseButtonPosition();
		Vector2 pauseSize = hud.getPauseButtonSize();
		// The HUD stays on screen while the scene scrolls, so scene coordinates are turned into
		// screen coordinates by subtracting the camera's corner.
		float hudX = pSceneTouchEvent.getX() - camera.getXMin(), hudY = pSceneTouchEvent.getY() - camera.getYMin();
		// A press within half the button's width of its centre, in the top band as tall as the
		// button, counts as a pause tap.
		if (Math.abs(hudX - pausePosition.x) < 0.5f * pauseSize.x && hudY > CAMERA_H - pauseSize.y)
			return false;

		// The first real tap starts the game and also jumps.
		if (!gameStarted)
		{
			gameStarted = true;
			hud.startGame();
			if (GameManager.INSTANCE.willShowTutorial())
			{
				hud.hideTutorial1();
				// Checks every second until it finds the game unpaused, then pauses it and shows
				// the second tutorial screen, once.
				registerUpdateHandler(new TimerHandler(1f, true, new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler)
					{
						// While the player has paused, the hint waits until play resumes
						if (paused)
							return;
						unregisterUpdateHandler(pTimerHandler);
						pauseGame();
						hud.showtutorial2();
					}
				}));
			}
		}
		jump();
		return true;
	}

	// Jumps along the hero's arrow: up from the ground, away from the yarn's centre, diagonally off a wall
	private void jump()
	{
		Vector2 direction;
		switch (hero.getState())
		{
			case HEROSTATE_STANDING:
				direction = new Vector2(0, 1);
				break;
			// He flies along the unit vector from the yarn's centre to his own, outward from
			// wherever he hangs. The yarn becomes leftYarn so the contact still touching it can't
			// grab him straight back, and the weld goes before he is set upright.
			case HEROSTATE_GRABBING:
				Body yarnBody = grabJoint.getBodyB();
				direction = new Vector2(heroBody.getWorldCenter()).sub(yarnBody.getWorldCenter()).nor();
				leftYarn = ((YarnData) yarnBody.getUserData()).getParent();
				physicsWorld.destroyJoint(grabJoint);
				grabJoint = null;
				heroBody.setTransform(heroBody.getPosition(), 0);
				heroBody.setAngularVelocity(0);
				break;
			// Off the ESQUERDA wall he jumps up and right at 45 degrees; off DIREITA, up and left.
			case HEROSTATE_PAREDE_ESQUERDA:
				direction = new Vector2(1, 1).nor();
				leaveWall();
				break;
			case HEROSTATE_PAREDE_DIREITA:
				direction = new Vector2(-1, 1).nor();
				leaveWall();
				break;
			// There is no jump in mid-air.
			default:
				return;
		}
		float speed = superJumpTime > 0 ? SUPER_JUMP_FACTOR * JUMP_SPEED : JUMP_SPEED;
		// The direction has unit length, so the speed is exactly 13, or 16.9 with super jump.
		// Example: (1,1).nor() × 13 is about (9.19, 9.19).
		heroBody.setLinearVelocity(direction.scl(speed));
		hero.setHeroState(HeroState.HEROSTATE_ASCENDING);
		fallStartY = hero.heroSprite.getY();
		if (!GameManager.INSTANCE.isMute())
		{
			// Picks one of four jump sounds at random.
			switch (Utils.getPRNG().nextInt(4))
			{
				case 0: resourcesManager.sfxJump1.play(); break;
				case 1: resourcesManager.sfxJump2.play(); break;
				case 2: resourcesManager.sfxJump3.play(); break;
				default: resourcesManager.sfxJump4.play(); break;
			}
		}
	}

	/**
	 * Called on jumping off, sliding off and grabbing from a wall. It reports the hold time before
	 * zeroing it.
	 */
	private void leaveWall()
	{
		MissionManager.INSTANCE.holdTheWallWithTime(wallTime);
		wallTime = 0;
		slidingDust.setVisible(false);
	}

	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData)
	{
		// Only x tilt is kept. updateHero negates it into a sideways force while the hero is in
		// the air.
		tiltX = pAccelerationData.getX();
	}

	// ===========================================================
	// Contacts
	// ===========================================================

	@Override
	public void beginContact(Contact contact)
	{
		// Only contacts that involve the hero matter; other is the body he touched.
		Body a = contact.getFixtureA().getBody(), b = contact.getFixtureB().getBody();
		Body other;
		if (a == heroBody)
			other = b;
		else if (b == heroBody)
			other = a;
		else
			return;
		final Object data = other.getUserData();
		// Bodies without UserData, and every contact after death or level end, are ignored.
		if (!(data instanceof UserData) || dead || levelComplete)
			return;

		switch (((UserData) data).getType())
		{
			case USERDATA_CHAO:
				// Ground counts only when he isn't moving up and isn't grabbing.
				if (hero.getState() != HeroState.HEROSTATE_GRABBING && heroBody.getLinearVelocity().y <= 0)
				{
					landed();
					hero.setHeroState(HeroState.HEROSTATE_STANDING);
				}
				break;
			case USERDATA_YARN:
				// A yarn is grabbed unless he already holds one or it is the yarn he just left.
				// The weld waits for afterStep, since Box2D forbids creating joints inside its
				// step.
				if (hero.getState() != HeroState.HEROSTATE_GRABBING && ((YarnData) data).getParent() != leftYarn)
				{
					final Yarn yarn = ((YarnData) data).getParent();
					afterStep.add(new Runnable() {
						public void run() { grab(yarn); }
					});
				}
				break;
			case USERDATA_PAREDE_ESQUERDA:
			case USERDATA_PAREDE_DIREITA:
				// Walls catch him only in the air.
				if (hero.getState() != HeroState.HEROSTATE_GRABBING && hero.getState() != HeroState.HEROSTATE_STANDING)
				{
					final boolean left = ((UserData) data).getType() == UserDataType.USERDATA_PAREDE_ESQUERDA;
					// landed runs before the state changes, so a fall that ends on a wall still
					// gets reported.
					landed();
					hero.setHeroState(left ? HeroState.HEROSTATE_PAREDE_ESQUERDA : HeroState.HEROSTATE_PAREDE_DIREITA);
					wallTime = 0;
					slidingDust.setFlippedHorizontal(!left);
					slidingDust.setVisible(true);
					if (!GameManager.INSTANCE.isMute())
						resourcesManager.sfxEscorregandoParede.play();
					// The rock drops half a hero width in from that wall. Its height is read when
					// the queued action runs.
					final float x = left ? 0.5f * hero.heroSprite.getWidth() : CAMERA_W - 0.5f * hero.heroSprite.getWidth();
					afterStep.add(new Runnable() {
						public void run() { dropRock(x, hero.heroSprite.getY()); }
					});
				}
				break;
			case USERDATA_MOEDA:
				if (data instanceof CoinData)
				{
					// A magnet coin isn't collected on touch: it only starts following the hero,
					// with the sound on the first touch. Other coins are collected after the step,
					// because collecting destroys the coin's body.
					final CoinData coinData = (CoinData) data;
					if (coinData.getSubType() == CoinType.COINTYPE_MAGNET)
					{
						if (!coinData.getParent().shouldFollowHero() && !GameManager.INSTANCE.isMute())
							resourcesManager.sfxMagnet.play();
						coinData.getParent().setShouldFollowHero(true);
					}
					else
						afterStep.add(new Runnable() {
							public void run() { collect(coinData); }
						});
				}
				break;
			case USERDATA_POWERUP:
				// Also deferred, because activate destroys the power-up's body.
				final PowerUpData powerUpData = (PowerUpData) data;
				afterStep.add(new Runnable() {
					public void run() { activate(powerUpData); }
				});
				break;
			case USERDATA_HAZARD:
				// While invulnerable, the hero passes through hazards unharmed.
				if (hero.getCondition() != HeroCondition.HEROCONDITION_INVULNERABLE)
				{
					killer = (HazardData) data;
					// die sets dead at once, so later contacts in the same step are ignored.
					die();
				}
				break;
			case USERDATA_DOOR:
				// Reaching the door ends the level at once.
				completeLevel();
				break;
			default:
				break;
		}
	}

	@Override
	public void endContact(Contact contact)
	{
		Body a = contact.getFixtureA().getBody(), b = contact.getFixtureB().getBody();
		Body other = a == heroBody ? b : (b == heroBody ? a : null);
		if (other == null || !(other.getUserData() instanceof UserData))
			return;
		UserDataType type = ((UserData) other.getUserData()).getType();
		// Sliding past a wall's end drops him into descent, and the hold gets reported.
		if ((type == UserDataType.USERDATA_PAREDE_ESQUERDA || type == UserDataType.USERDATA_PAREDE_DIREITA) && isOnWall(hero.getState()))
		{
			leaveWall();
			hero.setHeroState(HeroState.HEROSTATE_DESCENDING);
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {}

	// The end of a fall: the distance counts for mission 6
	private void landed()
	{
		// Landing after an ascent isn't a fall. Only a descent reports fallStartY minus the
		// current height, in feet.
		if (hero.getState() == HeroState.HEROSTATE_DESCENDING)
			MissionManager.INSTANCE.fallDistanceInOneJump(toFeet(fallStartY - hero.heroSprite.getY()));
	}

	// The hero holds on to the yarn and turns with it
	private void grab(Yarn yarn)
	{
		// One step can queue several grabs; only the first welds, and none goes through after
		// death or level end.
		if (grabJoint != null || dead || levelComplete)
			return;
		// landed and leaveWall must see the old state, before it becomes GRABBING.
		landed();
		if (isOnWall(hero.getState()))
			leaveWall();
		WeldJointDef jointDef = new WeldJointDef();
		// Welds at the hero's centre with the present offset, so he turns rigidly with the
		// spinning yarn.
		jointDef.initialize(heroBody, yarn.getBody(), heroBody.getWorldCenter());
		jointDef.collideConnected = false;
		grabJoint = physicsWorld.createJoint(jointDef);
		hero.setHeroState(HeroState.HEROSTATE_GRABBING);
		// Flips the sprite when the hero hangs left of the yarn's centre.
		hero.heroSprite.setFlippedHorizontal(heroBody.getWorldCenter().x < yarn.getBody().getWorldCenter().x);
		if (!GameManager.INSTANCE.isMute())
			resourcesManager.sfxPouso.play();
	}

	// A bit of the wall breaks off where the hero lands on it
	private void dropRock(float x, float y)
	{
		Rock rock = new Rock(resourcesManager);
		rock.createBody(physicsWorld, x, y);
		attachChild(rock);
	}

	private void collect(CoinData coinData)
	{
		Coin coin = coinData.getParent();
		// A coin with no body adds nothing, which covers a second touch queued in the same step.
		if (coin.getBody() == null)
			return;
		// Example: a BARRA with multiplier 2 is worth 10, and any other coin is worth 2.
		int value = (coinData.getSubType() == CoinType.COINTYPE_BARRA ? BARRA_VALUE : MOEDA_VALUE) * GameManager.INSTANCE.getCoinMultiplier();
		// Adds to both the saved total and this run's count.
		GameManager.INSTANCE.addCoins(value);
		GameManager.INSTANCE.addCurrentPlayCoins(value);
		coin.destroy(physicsWorld);
		if (!GameManager.INSTANCE.isMute())
			resourcesManager.sfxMoeda.play();
	}

	// Each power-up lasts longer the higher its shop level
	private void activate(PowerUpData powerUpData)
	{
		PowerUp powerUp = powerUpData.getParent();
		if (powerUp.getSprite() == null)
			return;
		PowerUpType type = powerUpData.getSubType();
		// Lasts 2 + 2 × shop level seconds: level 0 gives 2, level 3 gives 8.
		float time = 2f + 2f * GameManager.INSTANCE.getPowerUpLevel(type);
		switch (type)
		{
			case POWERUPTYPE_SUPERJUMP:
				superJumpTime = time;
				break;
			case POWERUPTYPE_FLOORDELAY:
				floorDelayTime = time;
				// Stops the floor at once; updatePowerUps restarts it when the time runs out.
				spikedFloor.getBody().setLinearVelocity(0, 0);
				break;
			case POWERUPTYPE_MAGNET:
				magnetTime = time;
				// The magnet's reach starts at 40 and grows 20 per level, so level 2 gives 80.
				coinManager.enableMagnet(20f * GameManager.INSTANCE.getPowerUpLevel(type) + 40f);
				break;
			case POWERUPTYPE_SLOWFALL:
				slowFallTime = time;
				break;
		}
		powerUp.destroy(physicsWorld);
		powerUp.detachSelf();
		hero.powerUpAnimation(type);
		// Missions get the type's ordinal, so the order of PowerUpType matters to them.
		MissionManager.INSTANCE.activatedPowerUp(type.ordinal());
		if (!GameManager.INSTANCE.isMute())
			resourcesManager.sfxPowerUp.play();
	}

	private void die()
	{
		// The loop stops and contacts are ignored until saveHero or gameOver; the HUD offers the
		// save.
		dead = true;
		DLog.d("GameScene", "Died by " + killer.getSubType());
		resourcesManager.sfxFloor.pause();
		if (!GameManager.INSTANCE.isMute())
			resourcesManager.sfxLoseCoins.play();
		hud.showSaveMe();
	}

	private void completeLevel()
	{
		// Stops the loop and contact handling while the HUD's coin animation plays.
		levelComplete = true;
		DLog.d("GameScene", "Level " + level + " complete");
		for (int i = 0; i < getChildCount(); i++)
			if (getChildByIndex(i) instanceof Arrow)
				((Arrow) getChildByIndex(i)).noMoreArrows();
		MissionManager.INSTANCE.reachedLevel(level + 1);
		// The level-time mission doesn't count level 1.
		if (level > 1)
			MissionManager.INSTANCE.completedLevelInTime((int) levelTime);
		// Measured as he touches the door: the floor's top within 12 feet below him.
		if (getDeathHeight() <= ALMOST_DIED_FEET)
			MissionManager.INSTANCE.almostDiedRightBeforeCompletingTheLevel();
		// This level's climb joins the run total before the level advances, so the next level's
		// score builds on it.
		runFeet += climbedFeet();
		GameManager.INSTANCE.setLevel(level + 1);
		resourcesManager.sfxFloor.pause();
		if (!GameManager.INSTANCE.isMute())
			resourcesManager.sfxTrocaDeFase.play();
		hud.unregisterTouchAreas();
		hud.finalMoedasAnimation();
	}

	// ===========================================================
	// Called by the HUD and the level
	// ===========================================================

	public void readyToStart()
	{
		// Taps are ignored until the HUD calls this.
		readyToStart = true;
		if (GameManager.INSTANCE.willShowTutorial())
			hud.showTutorial1();
	}

	public boolean isPaused()
	{
		return paused;
	}

	public void pauseGame()
	{
		paused = true;
	}

	public void unpause()
	{
		paused = false;
	}

	public void retry()
	{
		// A new run from level 1, so the next createScene also clears runFeet and the run's coins.
		GameManager.INSTANCE.setLevel(1);
		SceneManager.INSTANCE.loadGameScene(engine);
	}

	// The hero lives on, out of reach for a while, with the floor moved back below him
	public void saveHero()
	{
		// Acts only on a dead hero, so a second call changes nothing.
		if (!dead)
			return;
		dead = false;
		hero.setCondition(HeroCondition.HEROCONDITION_INVULNERABLE);
		Body floor = spikedFloor.getBody();
		// The floor's top goes half a screen below the hero, and its body centre 0.9 sprite
		// heights lower, converted to metres. Example: hero at 3000, CAMERA_H 800 and a 200-pixel
		// floor give a top of 2600 and a centre at 2420, or 75.625 m.
		float floorTop = hero.heroSprite.getY() - 0.5f * CAMERA_H;
		floor.setTransform(floor.getPosition().x, (floorTop - 0.9f * spikedFloor.getSprite().getHeight()) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, 0);
		if (!GameManager.INSTANCE.isMute())
			resourcesManager.sfxFloor.resume();
		// Invulnerability ends after INVULNERABLE_TIME; the handler removes itself so it fires
		// once.
		registerUpdateHandler(new TimerHandler(INVULNERABLE_TIME, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler)
			{
				unregisterUpdateHandler(pTimerHandler);
				hero.setCondition(HeroCondition.HEROCONDITION_NORMAL);
			}
		}));
	}

	public void gameOver()
	{
		// Runs once per scene, however many times the HUD calls it.
		if (gameOverCalled)
			return;
		gameOverCalled = true;
		// The score is every foot climbed in the run: earlier levels plus this one.
		int score = runFeet + climbedFeet();
		GameManager.INSTANCE.setScore(score);
		GameManager.INSTANCE.setHighScore(score);
		GameManager.INSTANCE.setLastLevel(level);
		GameManager.INSTANCE.updateMaximumLevel();
		// The next run starts at level 1
		GameManager.INSTANCE.setLevel(1);
		if (killer != null)
			MissionManager.INSTANCE.lostBy(killer.getSubType().ordinal());
		MissionManager.INSTANCE.lostAtLevel(level);
		MissionManager.INSTANCE.reachedHeight(score);
		MissionManager.INSTANCE.gotGold(GameManager.INSTANCE.getCurrentPlayCoins());
		// After the first run that found gold, the shop shows how to spend it
		if (!GameManager.INSTANCE.skipShopTutorial && GameManager.INSTANCE.getCurrentPlayCoins() > 0)
			GameManager.INSTANCE.updateSkipShopTutorial();
		// A run with enough gold counts toward the Double Gold offer
		if (GameManager.INSTANCE.getCurrentPlayCoins() >= Constants.POPUP_DOUBLEGOLD_COINS_MIN)
			GameManager.INSTANCE.updatePopupDoubleGoldTrigger();
		resourcesManager.sfxFloor.pause();
		SceneManager.INSTANCE.loadFinalScreenScene(engine);
	}

	public void setMaxCameraHeight(float height)
	{
		maxCameraHeight = height;
	}

	public float getStartCoinsY()
	{
		// Coins start one hero height above his start.
		return startHeroY + hero.heroSprite.getHeight();
	}

	// Feet from the hero up to the door
	public int getRemainingHeight()
	{
		// Feet left up to the level's end coin height, never below zero.
		return Math.max(0, toFeet(levelManager.getEndCoinsY() - hero.heroSprite.getY()));
	}

	// Feet from the spiked floor up to the hero
	public int getDeathHeight()
	{
		return Math.max(0, toFeet(hero.heroSprite.getY() - floorTop()));
	}

	public int getCoinCount()
	{
		return GameManager.INSTANCE.getCurrentPlayCoins();
	}

	public float getCameraToFloorHeight()
	{
		// Pixels from the camera's bottom edge down to the floor's top; negative once the floor is
		// on screen.
		return camera.getYMin() - floorTop();
	}

	private float floorTop()
	{
		// The floor's top is the sprite's centre plus half its height.
		return spikedFloor.getSprite().getY() + 0.5f * spikedFloor.getSprite().getHeight();
	}

	private int climbedFeet()
	{
		// Feet above the start height, never below zero.
		return Math.max(0, toFeet(hero.heroSprite.getY() - startHeroY));
	}

	private static int toFeet(float pixels)
	{
		// Pixels become metres at 32 per metre, then feet, truncated: 320 pixels are 10 m, then
		// 32.8, then 32 feet.
		return (int) (pixels / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT * FEET_PER_METER);
	}

	// ===========================================================
	// BaseScene
	// ===========================================================

	@Override
	public void onBackKeyPressed()
	{
		// Pauses as the pause button does, through the HUD
		if (gameStarted && !paused && !dead && !levelComplete)
		{
			Vector2 position = hud.getPauseButtonPosition();
			// Builds an ACTION_UP at the pause button's x, just over half its height below the top
			// edge, in scene coordinates. The HUD handles it as a tap on the button.
			TouchEvent up = new TouchEvent(camera.getXMin() + position.x, camera.getYMin() + CAMERA_H - 0.505f * hud.getPauseButtonSize().y, TouchEvent.ACTION_UP, null);
			hud.onSceneTouchEvent(up);
		}
	}

	@Override
	public SceneType getSceneType()
	{
		return SceneType.SCENE_GAME;
	}

	@Override
	public void disposeScene()
	{
		// Coins go first through CoinManager's list; the child loop skips them so none is
		// destroyed twice.
		for (Coin coin : coinManager.getCoins())
			coin.destroy(physicsWorld);
		for (int i = getChildCount() - 1; i >= 0; i--)
		{
			IEntity child = getChildByIndex(i);
			if (child instanceof TransientEntity && !(child instanceof Coin))
				((TransientEntity) child).destroy(physicsWorld);
		}
		// Every body is gone before the world is disposed.
		levelManager.destroy();
		physicsWorld.dispose();
		// Takes the HUD off the shared camera and recentres the camera for the next scene.
		camera.setHUD(null);
		camera.setCenter(0.5f * CAMERA_W, 0.5f * CAMERA_H);
		detachChildren();
		detachSelf();
		dispose();
	}
}
