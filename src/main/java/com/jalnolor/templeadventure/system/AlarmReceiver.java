/*
 * Posts a notification whose tap opens GameActivity. On Android O and later, the channel is
 * created before the builder, since builders there need a channel id; older versions build without
 * one.
 */
package com.jalnolor.templeadventure.system;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalnolor.templeadventure.GameActivity;
import com.jalnolor.templeadventure.R;

/**
 * The weekly reminder: GameActivity's alarm lands here, and a notification invites the player back to
 * the game.
 */
public class AlarmReceiver extends BroadcastReceiver {

	private static final String CHANNEL_ID = "reminder";
	/**
	 * A fixed id, so a new reminder replaces one still showing instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent game = new Intent(context, GameActivity.class);
		// NEW_TASK is needed to start an activity from a receiver. CLEAR_TOP closes any activities
		// above a GameActivity already running.
		game.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, game, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Auto-cancel removes the notification once it is tapped.
		builder.setSmallIcon(R.drawable.ic_notification)
			.setContentTitle(context.getString(R.string.app_name))
			.setContentText(context.getString(R.string.reminder_text))
			.setContentIntent(contentIntent)
			.setAutoCancel(true);

		DLog.d("AlarmReceiver", "Reminder posted");
		nm.notify(NOTIFICATION_ID, builder.build());
	}
}
