package com.peldevik.gplay.texas;

/**
 * Helpers for the game's update package download.
 */
public class UpdateHelper {

	/** The file name of a download url: the part after the last '/', without query or fragment. */
	public static String getApkFileName(String url) {
		String name = url;
		int end = name.indexOf('?');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		end = name.indexOf('#');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}
}
