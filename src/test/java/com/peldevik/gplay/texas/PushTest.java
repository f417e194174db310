/*
 * Tests the push scheduling started by registerNotification. The user id and today's date are kept
 * in the "push_userId" preferences, and two alarms are set: an hourly check and a daily notify.
 * The register helper is the common entry point: on first use it builds the activity and alarm and
 * notification shadows, clears every alarm, registers user 42 again and returns the alarm with the
 * given action. Firing the check asks the server and may show a notification and change the
 * interval. Firing notify reminds the user only when the stored login date is not today, and
 * exiting sends a mode=exit check.
 */
package com.peldevik.gplay.texas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PushTest extends TexasTestBase {
	/**
	 * The first register call sets up act, alarms and notes, so each test calls register before it
	 * uses them.
	 */
	AppActivity act;
	ShadowAlarmManager alarms;
	ShadowNotificationManager notes;

	/** A running game that registered user 42; returns the alarm with the given action. */
	ScheduledAlarm register(String action) throws Exception {
		if (act == null) {
			act = Robolectric.buildActivity(AppActivity.class).setup().get();
			alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		}
		// Cancelling every alarm leaves exactly the two that registration sets, which the size-2
		// wait below depends on.
		for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
			((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(a.operation);
		}
		act.registerNotification(42);
		waitFor(() -> alarms.getScheduledAlarms().size() == 2);
		for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		// No scheduled alarm has this action; the failure message names the action.
		throw new AssertionError(action);
	}

	SharedPreferences prefs() {
		return app.getSharedPreferences("push_userId", 0);
	}

	@Test
	public void registerStoresUserAndDateAndSetsBothAlarms() throws Exception {
		ScheduledAlarm check = register(PushReceiver.ACTION_CHECK);
		assertEquals("42", prefs().getString("userId", null));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs().getString("lastLoginDate", null));
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, check.type);
		// 3600000 ms is one hour.
		assertEquals(3600000, check.interval);
		ScheduledAlarm notify = register(PushReceiver.ACTION_NOTIFY);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(notify.triggerAtTime);
		assertEquals(AlarmManager.RTC_WAKEUP, notify.type);
		// 86400000 ms is one day. The first trigger falls at 12:05:00 local time.
		assertEquals(86400000, notify.interval);
		assertEquals("12:05:00", new SimpleDateFormat("HH:mm:ss").format(c.getTime()));
	}

	@Test
	public void checkShowsAnsweredNotificationAndStoresInterval() throws Exception {
		// Interval 3 is read as hours: the next registration gives the check alarm 3 * 3600000 =
		// 10800000 ms.
		server.pushAnswer = new JSONObject("{\"interval\":3,\"title\":\"Bonus\",\"content\":\"Chips\"}");
		register(PushReceiver.ACTION_CHECK).operation.send();
		waitFor(() -> notes.size() == 1);
		assertEquals("appId=1001&userId=42&mode=check", server.pushChecks.get(0));
		// The check notification uses id 1 and the reminder uses id 2.
		assertEquals("Chips", shadowOf(notes.getNotification(1)).getContentText());
		assertEquals(3 * 3600000, register(PushReceiver.ACTION_CHECK).interval);
		// With no answer the check still reaches the server (the second entry) but shows nothing.
		// The sleep and the one-pass waitFor let the late work finish before the count is checked.
		server.pushAnswer = null;
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		register(PushReceiver.ACTION_CHECK).operation.send();
		waitFor(() -> server.pushChecks.size() == 2);
		Thread.sleep(300);
		waitFor(() -> true);
		assertEquals(0, notes.size());
	}

	@Test
	public void notifyRemindsOnlyWhenNotLoggedInToday() throws Exception {
		ScheduledAlarm notify = register(PushReceiver.ACTION_NOTIFY);
		notify.operation.send();
		// A condition that is always true just idles the main looper once.
		waitFor(() -> true);
		// Registration has just stored today's date, so no reminder is shown.
		assertEquals(0, notes.size());
		// An old login date makes the next notify show the reminder.
		prefs().edit().putString("lastLoginDate", "2020-01-01").commit();
		notify.operation.send();
		waitFor(() -> notes.size() == 1);
		assertEquals("Mania Texas", shadowOf(notes.getNotification(2)).getContentTitle());
	}

	@Test
	public void exitCheckSendsUserToServer() throws Exception {
		register(PushReceiver.ACTION_CHECK);
		act.goExitApp();
		waitFor(() -> server.pushChecks.contains("appId=1001&userId=42&mode=exit"));
		// With the server down the second exit adds no check; only the first exit's entry is
		// there. The failed send does not finish the activity.
		server.stop();
		act.goExitApp();
		Thread.sleep(500);
		waitFor(() -> true);
		assertEquals(1, server.pushChecks.size());
		assertFalse(act.isFinishing());
	}
}
