/* Stand-in for the ad attribution SDK: records and logs what the game tracks, sends nothing. */
package com.adjust.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {
	/** Event tokens in the order tracked. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/** Revenues in the order tracked, each "token:amount". */
	public static final List<String> revenues = Collections.synchronizedList(new ArrayList<String>());

	public static void onResume(Activity activity) {
		Log.i("Adjust", "onResume " + activity);
	}

	public static void onPause() {
		Log.i("Adjust", "onPause");
	}

	public static void trackEvent(String token) {
		events.add(token);
		Log.i("Adjust", "trackEvent " + token);
	}

	public static void trackRevenue(double amount, String token) {
		revenues.add(token + ":" + amount);
		Log.i("Adjust", "trackRevenue " + token + ":" + amount);
	}
}
