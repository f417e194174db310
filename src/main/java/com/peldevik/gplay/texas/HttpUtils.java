package com.peldevik.gplay.texas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.peldevik.overseas.sdk.common.data.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain HTTP calls of the game (HttpURLConnection).
 */
public class HttpUtils {
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * Asks the TEXAS_XSOLLA_TOKEN_URL server for a pay token. Returns the answer body, null when
	 * there is no answer, and throws JSONException when the answer is not JSON.
	 */
	public static String sentXsollaPost(int userId, boolean isSandBox) throws JSONException {
		String url = SdkConfig.getMetaData(AppActivity.getAppActivity(), "TEXAS_XSOLLA_TOKEN_URL");
		String answer = post(url, "userId=" + userId + "&sandbox=" + (isSandBox ? 1 : 0));
		if (answer != null) {
			new JSONObject(answer);
		}
		return answer;
	}

	/** GETs the url; the body of a 2xx answer, else null. */
	public static String get(String url) {
		return request(url, null);
	}

	/** POSTs a form body to the url; the body of a 2xx answer, else null. */
	public static String post(String url, String form) {
		return request(url, form);
	}

	private static String request(String url, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(form.getBytes("UTF-8"));
				os.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				TexasUtils.DebugLog("HttpUtils: " + url + " answered " + code);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				body.write(buf, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			TexasUtils.DebugLog("HttpUtils: " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
