package com.peldevik.overseas.sdk.common.util;

import android.content.Context;
import android.os.SystemClock;

import com.peldevik.overseas.sdk.common.data.InitData;
import com.peldevik.overseas.sdk.login.DragonController;

/**
 * Starts the SDK after a good init and guards the login pages against double taps.
 */
public class SdkStarter {
	/**
	 * Taps closer together than this are ignored.
	 */
	public static final long CLICK_INTERVAL = 1000;
	private static long lastClick = -CLICK_INTERVAL;

	public static void start(Context context, InitData data) {
		DragonController.enabled = true;
		LogUtil.log("SDK started for game ", data.gameId, " channel ", data.channelId);
	}

	public static synchronized boolean isClickAllowed() {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClick < CLICK_INTERVAL) {
			return false;
		}
		lastClick = now;
		return true;
	}
}
