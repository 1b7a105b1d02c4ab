package com.jalnolor.templeadventure.services;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * The wallpaper host: creates the service and its wallpaper engine and shows it; game time on the main
 * looper.
 */
public class WallpaperHost {
	public final LiveWallpaperService service;

	public WallpaperHost() {
		this(LiveWallpaperService.class);
	}

	public WallpaperHost(Class<? extends LiveWallpaperService> type) {
		service = Robolectric.buildService(type).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onVisibilityChanged(true);
	}

	public void run(float seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}
}
