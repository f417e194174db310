package com.peldevik.overseas.sdk.common.util;

import android.util.Log;

/**
 * SDK logging; every line goes out under one tag.
 */
public class LogUtil {
	public static final String TAG = "cmge_sdk";

	/**
	 * The parts are joined without a separator.
	 */
	public static void log(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String s : parts) {
			sb.append(s);
		}
		Log.i(TAG, sb.toString());
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}
}
