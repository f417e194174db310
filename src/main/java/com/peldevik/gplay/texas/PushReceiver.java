/*
 * onReceive branches on the intent action. The check action runs check on a new thread, because it
 * makes a blocking HTTP call that must stay off the main thread. check reads "userId" and writes
 * "interval" in the "push_userId" preferences; the reminder reads "lastLoginDate" from the same
 * file. The server message uses notification id 1 and the reminder uses id 2, so neither replaces
 * the other.
 */
package com.peldevik.gplay.texas;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.peldevik.overseas.sdk.common.data.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the game's two alarms: the push check (asks the push server for a message and the
 * next interval) and the daily reminder (shown when the player hasn't logged in today).
 */
public class PushReceiver extends BroadcastReceiver {
	static final String ACTION_CHECK = "com.peldevik.gplay.texas.conn.alarm.action";
	static final String ACTION_NOTIFY = "com.peldevik.gplay.texas.conn.notify.action";
	private static final String PREFS = "push_userId";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		TexasUtils.DebugLog("PushReceiver: " + action);
		if (ACTION_CHECK.equals(action)) {
			// The thread outlives this call, so it keeps the application context rather than the
			// receiver's.
			final Context app = context.getApplicationContext();
			// goAsync keeps the broadcast pending after onReceive returns; the finally below
			// releases it even if check throws.
			final PendingResult result = goAsync();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						check(app);
					} finally {
						if (result != null) {
							result.finish();
						}
					}
				}
			}).start();
		} else if (ACTION_NOTIFY.equals(action)) {
			// Plain string compare in the device time zone: a stored value in any other format
			// never matches, so the reminder is shown.
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// The "" default never equals today, so the reminder also shows when no login date is
			// stored.
			String last = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("lastLoginDate", "");
			if (!today.equals(last)) {
				showNotification(context, 2, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), "Come back and play today!");
			}
		}
	}

	/** Asks the push server; stores its interval and shows its message. Runs off the UI thread. */
	static void check(Context context) {
		String base = SdkConfig.getMetaData(context, "TEXAS_PUSH_CHECK_URL");
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String appId = SdkConfig.getMetaData(context, "TEXAS_APUS_PUSH_APPID");
		// HttpUtils.get gives null on a non-2xx answer or an I/O failure; userId is URL-encoded,
		// appId is not.
		String answer = HttpUtils.get(base + "?appId=" + appId + "&userId=" + Uri.encode(sp.getString("userId", "0")) + "&mode=check");
		if (answer == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(answer);
			// A missing or non-positive interval leaves the stored one unchanged.
			int interval = json.optInt("interval", 0);
			if (interval > 0) {
				sp.edit().putInt("interval", interval).commit();
			}
			String title = json.optString("title", "");
			String content = json.optString("content", "");
			if (title.length() > 0 || content.length() > 0) {
				// Shown when either field is non-empty; an empty title falls back to the app
				// label.
				showNotification(context, 1, title.length() > 0 ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), content);
			}
		} catch (JSONException e) {
			TexasUtils.DebugLog("PushReceiver: bad answer " + answer);
		}
	}

	/** Posts a notification; the app targets API 23, so no channel is needed. */
	@SuppressWarnings("deprecation")
	static void showNotification(Context context, int id, String title, String text) {
		// icon is 0 when the app declares none, so a system icon stands in.
		int icon = context.getApplicationInfo().icon;
		Notification n = new Notification.Builder(context)
				.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
	}
}
