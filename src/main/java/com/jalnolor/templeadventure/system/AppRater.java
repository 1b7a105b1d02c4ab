package com.jalnolor.templeadventure.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the player to rate the game. Rating opens this app's page in the store; the counters that
 * decide when to ask stay in GameManager.
 */
public class AppRater {

	public static void showRateDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
			.setTitle("Rate Temple Adventure")
			.setMessage("If you enjoy playing Temple Adventure, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DLog.d("AppRater", "Rate");
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
					} catch (ActivityNotFoundException e) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
					}
				}
			})
			.setNegativeButton("Later", null)
			.show();
	}
}
