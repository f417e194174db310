package com.peldevik.overseas.sdk.core.config;

/**
 * How the SDK pages are laid out: layoutMode 0 shows the title bar, logoMode 0 hides the logos,
 * titleMode picks between logo (0) and title (1) when both could show.
 */
public class DisplayConfig {
	public static int layoutMode = 0;
	public static int logoMode = 1;
	public static int titleMode = 1;
}
