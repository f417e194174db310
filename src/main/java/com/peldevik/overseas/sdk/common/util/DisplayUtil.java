/*
 * Converts dp to pixels using the display density, and reads the screen width in pixels.
 */
package com.peldevik.overseas.sdk.common.util;

import android.content.Context;

public class DisplayUtil {

	public static int dpToPx(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// The 0.5 rounds: 3dp at density 1.5 is 4.5, giving 5 rather than 4.
		return (int) (dp * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
