package com.peldevik.overseas.sdk.common.util;

import android.content.Context;

public class StringUtil {

	/**
	 * The text of a string resource; "" for an unknown id.
	 */
	public static String getString(Context context, int resId) {
		if (resId == 0) {
			return "";
		}
		return context.getResources().getString(resId);
	}

	/**
	 * True for null, "" and text of blanks only.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
