package com.jalnolor.templeadventure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.jalnolor.templeadventure.system.ResourcesManager;
import com.jalnolor.templeadventure.system.SceneManager;
import com.jalnolor.templeadventure.system.SceneType;
import com.playhaven.android.view.FullScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashThenMainMenuWithMusicAdsAndTheWeeklyReminder() {
		GameHost host = new GameHost();
		assertEquals(SceneType.SCENE_SPLASH, SceneManager.INSTANCE.getCurrentSceneType());

		host.run(2.2f);
		assertEquals(SceneType.SCENE_MAINMENU, SceneManager.INSTANCE.getCurrentSceneType());
		assertTrue(ResourcesManager.INSTANCE.bgmMenu.isPlaying());

		// Chartboost had no interstitial, so the chain went on to PlayHaven's screen
		assertEquals(FullScreen.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());

		AlarmManager alarms = (AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(reminder);
		assertEquals(AlarmManager.INTERVAL_DAY * 7, reminder.getIntervalMs());
	}
}
