package com.peldevik.overseas.sdk.login.account;

import android.content.Context;

import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Checks typed usernames and passwords before anything is sent.
 */
public class LoginValidator {
	public static final String VALID = "VALID";

	/**
	 * 4 to 30 letters, digits, '_', '.', '@' or '-'; VALID or the message to show.
	 */
	public static String validateUsername(String username, Context context) {
		if (username == null || !username.matches("[A-Za-z0-9_.@-]{4,30}")) {
			return StringUtil.getString(context, ResUtil.getStringId(context, "cmge_username_format_error"));
		}
		return VALID;
	}

	/**
	 * 6 to 20 characters without blanks; VALID or the message to show.
	 */
	public static String validatePassword(String password, Context context) {
		if (password == null || !password.matches("\\S{6,20}")) {
			return StringUtil.getString(context, ResUtil.getStringId(context, "cmge_password_format_error"));
		}
		return VALID;
	}
}
