package com.jalnolor.templeadventure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.InAppBillingStore;
import com.badlogic.gdx.physics.box2d.Body;

import com.jalnolor.templeadventure.scenes.GameScene;
import com.jalnolor.templeadventure.system.GameManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;

import java.lang.reflect.Field;
import java.time.Duration;

import org.andengine.entity.IEntity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/**
 * The phone under the game: the store's billing service and an accelerometer, as a device with the
 * store installed has them; GameActivity started as the launcher starts it; game time on the main looper;
 * taps on the game's surface in camera coordinates (480x800, y up).
 */
public class GameHost {
	public static final float CAMERA_W = 480, CAMERA_H = 800;

	public final GameActivity activity;

	public GameHost() {
		this(new InAppBillingStore());
	}

	public GameHost(IBinder store) {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, GameActivity.class);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, launch).setup();
		activity = controller.get();
		run(0.1f);
	}

	/** Runs the game for the given seconds of game time. */
	public void run(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A tap (down, then up) at a point of the camera. */
	public void tap(float x, float y) {
		touch(x, y, MotionEvent.ACTION_DOWN);
		touch(x, y, MotionEvent.ACTION_UP);
		run(0.05f);
	}

	/** A tap on the middle of an entity of the HUD or of a menu, whose coordinates are the camera's. */
	public void tapOn(IEntity entity) {
		float[] center = entity.convertLocalCoordinatesToSceneCoordinates(0.5f * entity.getWidth(), 0.5f * entity.getHeight());
		tap(center[0], center[1]);
	}

	/** Drags a scrolling list until the item is on screen, clear of the gold display and the buttons, then taps it. */
	public void scrollToAndTap(IEntity item) {
		scrollTo(item);
		tapOn(item);
	}

	public void scrollTo(IEntity item) {
		for (int i = 0; i < 10; i++) {
			float y = item.convertLocalCoordinatesToSceneCoordinates(0.5f * item.getWidth(), 0.5f * item.getHeight())[1];
			if (y > 200 && y < 560)
				break;
			drag(240, 400, y < 200 ? 200 : -200);
		}
	}

	/** A finger put down at a point of the camera, moved up (or down) by dy and lifted. */
	public void drag(float x, float y, float dy) {
		touch(x, y, MotionEvent.ACTION_DOWN);
		for (int step = 1; step <= 5; step++)
			touch(x, y + dy * step / 5, MotionEvent.ACTION_MOVE);
		touch(x, y + dy, MotionEvent.ACTION_UP);
		run(1f);
	}

	/** From the main menu through the character picker into level 1, past the ready sequence. */
	public GameScene play(boolean tutorial) {
		if (!tutorial) {
			GameManager.INSTANCE.updateShowTutorial();
			GameManager.INSTANCE.updateShowTutorial();
		}
		if (SceneManager.INSTANCE.getCurrentSceneType() == SceneType.SCENE_SPLASH)
			run(2.2f);
		tap(384, 296); // the menu's Play
		run(0.3f);
		tap(336, 120); // the character picker's Play
		run(0.3f);
		if (SceneManager.INSTANCE.getCurrentSceneType() != SceneType.SCENE_GAME)
			throw new AssertionError("not in the game: " + SceneManager.INSTANCE.getCurrentSceneType());
		run(7f);
		return (GameScene) SceneManager.INSTANCE.getCurrentScene();
	}

	/**
	 * Puts the hero, still, at a point of the world (in metres). The touch that comes first lets go of
	 * any yarn he holds, and no frame runs between the two.
	 */
	public void moveHero(GameScene game, float x, float y) {
		touch(240, 600, MotionEvent.ACTION_DOWN);
		Body hero = field(game, "heroBody");
		hero.setLinearVelocity(0, 0);
		hero.setTransform(x, y, 0);
		touch(240, 600, MotionEvent.ACTION_UP);
	}

	/** A private field of the game's own objects, for a test to look at. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// declared by a superclass
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	public void touch(float x, float y, int action) {
		View surface = activity.getWindow().getDecorView();
		float px = x / CAMERA_W * surface.getWidth(), py = (1 - y / CAMERA_H) * surface.getHeight();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}
}
