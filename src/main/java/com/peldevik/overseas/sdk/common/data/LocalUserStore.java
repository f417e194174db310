package com.peldevik.overseas.sdk.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldevik.overseas.sdk.common.protocol.ApiMessage;

import org.json.JSONObject;

/**
 * The signed-in user. An instance reads the user part of an answer; save keeps it on the device,
 * where the static getters read it.
 */
public class LocalUserStore implements ApiMessage {
	private static final String PREFS = "cmge_sdk_user";
	private static final String RESP_NAME = "User";

	public int userId = Integer.MIN_VALUE;
	public String username = "";
	public String email = "";
	public String token = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	/**
	 * Keys a to d of the "User" part: user id, username, email and token. A missing part leaves
	 * the fields as they were.
	 */
	@Override
	public void parseJson(JSONObject object) {
		if (object != null) {
			JSONObject resultObj = object.optJSONObject(getName());
			if (resultObj != null) {
				userId = resultObj.optInt("a", Integer.MIN_VALUE);
				username = resultObj.optString("b", "");
				email = resultObj.optString("c", "");
				token = resultObj.optString("d", "");
			}
		}
	}

	@Override
	public String getName() {
		return RESP_NAME;
	}

	/**
	 * Stores this user as the signed-in one. account is the name typed for an account login, ""
	 * for guest and Facebook logins.
	 */
	public void save(Context context, String account) {
		prefs(context).edit().putInt("userId", userId).putString("username", username)
				.putString("email", email).putString("token", token).putString("account", account)
				.commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static int getUserId(Context context) {
		return prefs(context).getInt("userId", 0);
	}

	public static String getUsername(Context context) {
		return prefs(context).getString("username", "");
	}

	public static String getEmail(Context context) {
		return prefs(context).getString("email", "");
	}

	public static void saveEmail(Context context, String email) {
		prefs(context).edit().putString("email", email).commit();
	}

	public static String getLastToken(Context context) {
		return prefs(context).getString("token", "");
	}

	/**
	 * The account name of the last account login; "" after a guest or Facebook login.
	 */
	public static String getLastAccount(Context context) {
		return prefs(context).getString("account", "");
	}

	/**
	 * Forgets the signed-in user.
	 */
	public static void release(Context context) {
		prefs(context).edit().clear().commit();
	}
}
