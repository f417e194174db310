package com.peldevik.gplay.texas;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Small helpers of the game: debug log and storage folders.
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
}
