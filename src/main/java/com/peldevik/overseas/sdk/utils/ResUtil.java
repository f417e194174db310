/*
 * Turns resource names into ids at run time with getIdentifier in the context's package; each
 * public method only picks the resource type.
 */
package com.peldevik.overseas.sdk.utils;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK runs inside any host package.
 */
public class ResUtil {

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists in the package;
	 * nothing here checks for it.
	 */
	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getStyleId(Context context, String name) {
		return get(context, name, "style");
	}

	public static int getAnimId(Context context, String name) {
		return get(context, name, "anim");
	}
}
