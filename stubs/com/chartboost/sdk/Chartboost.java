/* Stand-in for the Chartboost SDK: there is no ad inventory here, so every interstitial fails to load. */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Chartboost {
	private static final Chartboost INSTANCE = new Chartboost();
	private ChartboostDelegate delegate;

	public static Chartboost sharedChartboost() {
		return INSTANCE;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate chartBoostDelegate) {
		delegate = chartBoostDelegate;
	}

	public void startSession() {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void setDelegate(ChartboostDelegate chartBoostDelegate) {
		delegate = chartBoostDelegate;
	}

	/** Answers on the main thread, after the call returns. */
	public void showInterstitial() {
		final ChartboostDelegate current = delegate;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (current != null)
					current.didFailToLoadInterstitial("Default");
			}
		});
	}
}
