package com.peldevik.overseas.sdk.common.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.peldevik.overseas.sdk.core.config.LoginConstants;

/**
 * The SDK's settings: the game's ids from the manifest meta-data, the last login mode, and the
 * Facebook app id that the init answer brings.
 */
public class SdkConfig {
	private static final String PREFS = "cmge_sdk_config";
	private static final String KEY_LOGIN_MODE = "login_mode";

	/** The Facebook app id; empty until the server sends one. */
	public static String appId = "";
	/** How many accounts the device had stored at the last login. */
	public static int accountCount = 0;

	/**
	 * A manifest meta-data value as text, or null when it is absent.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			Bundle b = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (b != null && b.get(key) != null) {
				return b.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getGameId(Context context) {
		return getMetaData(context, "DOU_GAME_ID");
	}

	public static String getChannelId(Context context) {
		return getMetaData(context, "DOU_CHANNEL_ID");
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getTermsUrl(Context context) {
		return getMetaData(context, "CMGE_TERMS_URL");
	}

	/**
	 * MODE_NORMAL until a login has saved another mode.
	 */
	public static int getLoginMode(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_LOGIN_MODE,
				LoginConstants.MODE_NORMAL);
	}

	public static void saveLoginMode(Context context, int mode) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_LOGIN_MODE, mode).commit();
	}
}
