/* Stand-in for the game's native (C++) side: records and logs each call instead of entering native code. */
package com.peldevik.gplay.texas;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JavaCallCpp {
	/** Every call in order, e.g. "loginCallBack(0,12,bob,1700000000,abc,,)". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			if (i > 0)
				sb.append(',');
			sb.append(args[i]);
		}
		String call = sb.append(')').toString();
		calls.add(call);
		Log.i("JavaCallCpp", call);
	}

	public static void loginCallBack(int code, int userId, String userName, String timestamp, String sign, String s1, String s2) {
		record("loginCallBack", code, userId, userName, timestamp, sign, s1, s2);
	}

	public static void loginFinish() {
		record("loginFinish");
	}

	public static void exit() {
		record("exit");
	}

	public static void GetFBUserinfoCallBack(String id, String name, String s1, String s2) {
		record("GetFBUserinfoCallBack", id, name, s1, s2);
	}

	public static void updateInviteFriendsCount() {
		record("updateInviteFriendsCount");
	}

	public static void uploadHeadFinish() {
		record("uploadHeadFinish");
	}
}
