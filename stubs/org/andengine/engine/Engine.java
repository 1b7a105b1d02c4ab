/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * The game loop, run on the main looper while started: each frame hands the seconds since the last one
 * to the update handlers, the scene and the camera's HUD. Touches on the surface come in here, turned
 * into camera coordinates (y up), and go to the HUD, then to the scene.
 */
public class Engine implements View.OnTouchListener, SensorEventListener {
	private final Camera mCamera;
	private final long mFrameMillis;
	/**
	 * Frames are posted to the main looper, so game updates run on the UI thread, alongside
	 * touches; AndEngine instead runs its updates on a separate update thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final ShaderProgramManager mShaderProgramManager = new ShaderProgramManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;
	private IAccelerationListener mAccelerationListener;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastTick) / 1000f;
			Engine.this.mLastTick = now;
			Engine.this.onUpdate(secondsElapsed);
			if (Engine.this.mRunning) {
				Engine.this.mHandler.postDelayed(this, Engine.this.mFrameMillis);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this(pEngineOptions, 60);
	}

	Engine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		this.mCamera = pEngineOptions.getCamera();
		// With 60 this is 1000 / 60 = 16 ms in integer division, and each frame is posted that
		// long after the previous one ends, so the rate only comes near the one asked for;
		// AndEngine's LimitedFPSEngine instead measures each frame and waits out the rest of its
		// length to hold the rate.
		this.mFrameMillis = 1000 / pFramesPerSecond;
	}

	public synchronized void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTick = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mFrame, this.mFrameMillis);
		}
	}

	public synchronized void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mFrame);
	}

	public Scene getScene() { return this.mScene; }
	public void setScene(final Scene pScene) { this.mScene = pScene; }
	public TextureManager getTextureManager() { return this.mTextureManager; }
	public FontManager getFontManager() { return this.mFontManager; }
	public MusicManager getMusicManager() { return this.mMusicManager; }
	public SoundManager getSoundManager() { return this.mSoundManager; }
	public ShaderProgramManager getShaderProgramManager() { return this.mShaderProgramManager; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mVertexBufferObjectManager; }

	/** Creates a game: its resources, then its scene, set as this engine's, then the scene's population. */
	public void createGame(final IGameInterface pGame, final Runnable pOnCreated) {
		try {
			pGame.onCreateResources(new IGameInterface.OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					try {
						pGame.onCreateScene(new IGameInterface.OnCreateSceneCallback() {
							@Override
							public void onCreateSceneFinished(final Scene pScene) {
								Engine.this.setScene(pScene);
								try {
									pGame.onPopulateScene(pScene, new IGameInterface.OnPopulateSceneCallback() {
										@Override
										public void onPopulateSceneFinished() {
											pOnCreated.run();
										}
									});
								} catch (final IOException e) {
									throw new RuntimeException(e);
								}
							}
						});
					} catch (final IOException e) {
						throw new RuntimeException(e);
					}
				}
			});
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (int i = this.mUpdateHandlers.size() - 1; i >= 0; i--) {
			if (i < this.mUpdateHandlers.size()) {
				this.mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
			}
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		if (this.mCamera.getHUD() != null) {
			this.mCamera.getHUD().onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (this.mRunning && pView.getWidth() > 0 && pView.getHeight() > 0) {
			final float x = this.mCamera.getXMin() + pMotionEvent.getX() / pView.getWidth() * this.mCamera.getWidth();
			final float y = this.mCamera.getYMin() + (1 - pMotionEvent.getY() / pView.getHeight()) * this.mCamera.getHeight();
			final TouchEvent touchEvent = new TouchEvent(x, y, pMotionEvent.getActionMasked(), pMotionEvent);
			final boolean handled = this.mCamera.getHUD() != null && this.mCamera.getHUD().onSceneTouchEvent(touchEvent);
			if (!handled && this.mScene != null) {
				this.mScene.onSceneTouchEvent(touchEvent);
			}
		}
		return true;
	}

	public boolean enableAccelerationSensor(final Context pContext, final IAccelerationListener pAccelerationListener) {
		final SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			return false;
		}
		this.mAccelerationListener = pAccelerationListener;
		return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public boolean disableAccelerationSensor(final Context pContext) {
		((SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		this.mAccelerationListener = null;
		return true;
	}

	@Override
	public void onSensorChanged(final SensorEvent pEvent) {
		if (this.mAccelerationListener != null) {
			// Only values[0], the x axis, reaches the listener here, whereas AndEngine hands on
			// all three axes, turned to match the display rotation.
			this.mAccelerationListener.onAccelerationChanged(new AccelerationData(pEvent.values[0]));
		}
	}

	@Override
	public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
	}
}
