package com.peldevik.gplay.texas;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Small helpers of the game: debug log, storage folders and manifest settings.
 */
public class TexasUtils {
	private static final String TAG = "Texas";

	/** Writes a debug line under the tag "Texas". */
	public static void DebugLog(String msg) {
		Log.d(TAG, msg);
	}

	/** Folder of downloaded update packages, ending with "/"; null when it can't be made. */
	public static String getApkPath() {
		return makeDir("apk");
	}

	/** Folder of voice recordings, ending with "/"; null when it can't be made. */
	public static String getRecPath() {
		return makeDir("rec");
	}

	/** External storage folder texas/<name>, created when missing. */
	private static String makeDir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "texas/" + name);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			DebugLog("makeDir failed: " + dir);
			return null;
		}
		return dir.getAbsolutePath() + "/";
	}

	/** The application's manifest meta-data, empty when there is none. */
	public static Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new Bundle();
	}

	/** A meta-data value as text, or null when it is not set. */
	public static String getMetaString(Context context, String key) {
		Object value = getMetaData(context).get(key);
		return value == null ? null : String.valueOf(value);
	}
}
