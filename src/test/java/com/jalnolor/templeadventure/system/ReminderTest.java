/*
 * Starting the game through GameHost must schedule an alarm that repeats every seven days. Firing
 * that alarm and letting the host run for a tenth of a second must post exactly one notification,
 * and tapping it must open GameActivity.
 */
package com.jalnolor.templeadventure.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jalnolor.templeadventure.GameActivity;
import com.jalnolor.templeadventure.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	@Test
	public void theStartSetsAWeeklyAlarmThatPostsANotificationThatOpensTheGame() throws Exception {
		GameHost host = new GameHost();
		AlarmManager alarms = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm weekly = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY * 7, weekly.getIntervalMs());
		// Sends the alarm's PendingIntent by hand, since the shadow AlarmManager only records
		// scheduled alarms; the host then runs briefly before the notifications are read.
		weekly.operation.send();
		host.run(0.1f);

		NotificationManager notifications = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(GameActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
