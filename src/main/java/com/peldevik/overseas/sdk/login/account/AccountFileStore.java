package com.peldevik.overseas.sdk.login.account;

import android.os.Environment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The accounts file on external storage, which keeps the accounts across reinstalls. Entries are
 * kept oldest first, one per username and channel.
 */
public class AccountFileStore {
	/** The channel this SDK build stores its accounts under. */
	public static String channel = "cmge";

	static File file() {
		return new File(Environment.getExternalStorageDirectory(), "cmge/accounts.json");
	}

	/**
	 * The stored accounts, oldest first; with ownChannelOnly just those of this channel. A missing
	 * or unreadable file gives an empty list.
	 */
	public static synchronized ArrayList load(boolean ownChannelOnly) {
		ArrayList list = new ArrayList();
		File f = file();
		if (!f.exists()) {
			return list;
		}
		try {
			byte[] data = new byte[(int) f.length()];
			FileInputStream in = new FileInputStream(f);
			in.read(data);
			in.close();
			JSONArray array = new JSONArray(new String(data, "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				AccountFileEntry e = new AccountFileEntry(o.optString("username"), o.optString("password"),
						o.optString("channel"), o.optLong("time"));
				e.token = o.optString("token");
				if (!ownChannelOnly || channel.equals(e.channel)) {
					list.add(e);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Stores the entry as the newest, replacing an older one of the same username and channel.
	 */
	public static synchronized void save(AccountFileEntry entry) {
		ArrayList list = load(false);
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < list.size(); i++) {
				AccountFileEntry e = (AccountFileEntry) list.get(i);
				if (!(e.username.equals(entry.username) && e.channel.equals(entry.channel))) {
					array.put(toJson(e));
				}
			}
			array.put(toJson(entry));
			File f = file();
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			out.write(array.toString().getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static JSONObject toJson(AccountFileEntry e) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("username", e.username);
		o.put("password", e.password);
		o.put("channel", e.channel);
		o.put("token", e.token);
		o.put("time", e.time);
		return o;
	}
}
