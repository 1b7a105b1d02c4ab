package com.jalnolor.templeadventure.util;

import android.app.Activity;
import android.widget.Toast;

import java.util.Random;

public class Utils {

	// One random generator shared by the whole game
	private static final Random PRNG = new Random();

	public static Random getPRNG() {
		return PRNG;
	}

	public static float dist(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}

	// Toasts can only be shown from the UI thread
	public static void showToast(final Activity activity, final String text, final int duration) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, duration).show();
			}
		});
	}
}
