/* Stand-in for the AdColony SDK: its video ad is an empty video that starts and finishes at once. */
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
	private static boolean configured;

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		configured = true;
	}

	public static boolean isConfigured() {
		return configured;
	}

	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
