/*
 * Tests the update check armed at boot. The boot broadcast schedules a repeating alarm. Each
 * firing of the alarm's PendingIntent runs a check on the update service's thread, and that check
 * posts a notification only when the server's update settings offer an update.
 */
package com.elmetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class UpdateCheckTest extends HostedTest {
	@Test
	public void bootArmsTheTwelveHourCheckWhichNotifiesOnlyWhenTheServerOffersAnUpdate() throws Exception {
		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the main looper so that the boot receiver has scheduled the alarm before the alarm
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		final ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// Twelve hours in milliseconds: 12 × 60 × 60 × 1000 = 43,200,000.
		assertEquals(12 * 60 * 60 * 1000L, alarm.getIntervalMs());
		final ShadowNotificationManager notifications = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));

		alarm.operation.send();
		host.settle();
		// The check runs on the service's own thread, so its looper must finish before the
		// notifications are counted.
		finishUpdateCheck();
		assertEquals(0, notifications.size());

		final JSONObject updates = host.server.data.getJSONObject("app").getJSONObject("settings").getJSONObject("updates");
		// The server now offers an optional update, so the same alarm firing must post one
		// notification.
		updates.put("optional", true);
		alarm.operation.send();
		host.runUntil(() -> notifications.size() == 1);
		final Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("An update for ElmeTia is available!", notification.tickerText.toString());
		// Tapping the notification opens the server's market_url.
		final Intent market = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(updates.getString("market_url"), market.getDataString());
		// The notification is set to disappear when tapped.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	/** Waits for the update check that runs on UpdateService's own thread. */
	private static void finishUpdateCheck() {
		// Finds the service's worker thread by the name IntentService gives it and runs its
		// looper, which handles the queued check.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof HandlerThread && thread.getName().equals("IntentService[UpdateService]")) {
				shadowOf(((HandlerThread) thread).getLooper()).idle();
				return;
			}
		}
		// The test fails if no such thread exists, because the alarm then never started the
		// service.
		throw new AssertionError("UpdateService did not start");
	}
}
