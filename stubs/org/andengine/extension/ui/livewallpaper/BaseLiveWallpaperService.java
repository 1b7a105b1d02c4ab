/* Stand-in for AndEngine (GLES2 AnchorCenter): only the members this game calls; it draws nothing. */
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * A wallpaper service whose wallpaper engine runs the game lifecycle (engine options, resources, scene,
 * population) when it is first shown, and the frame loop while it is visible.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
	private org.andengine.engine.Engine mEngine;
	private boolean mGameCreated;

	@Override
	public void onCreate() {
		super.onCreate();
		this.mEngine = new org.andengine.engine.Engine(this.onCreateEngineOptions());
	}

	public org.andengine.engine.Engine getEngine() { return this.mEngine; }
	public TextureManager getTextureManager() { return this.mEngine.getTextureManager(); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return this.mEngine.getVertexBufferObjectManager(); }

	@Override
	public Engine onCreateEngine() {
		return new Engine() {
			@Override
			public void onVisibilityChanged(final boolean pVisible) {
				if (pVisible) {
					BaseLiveWallpaperService.this.onCreateGame();
					BaseLiveWallpaperService.this.mEngine.start();
				} else {
					BaseLiveWallpaperService.this.mEngine.stop();
				}
			}

			@Override
			public void onDestroy() {
				BaseLiveWallpaperService.this.mEngine.stop();
			}
		};
	}

	private void onCreateGame() {
		if (this.mGameCreated) {
			return;
		}
		this.mGameCreated = true;
		this.mEngine.createGame(this, new Runnable() {
			@Override
			public void run() {
			}
		});
	}
}
