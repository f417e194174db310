package com.peldevik.overseas.sdk.login.net;

import android.content.Context;

import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.protocol.ApiMessage;
import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The HTTP transport to the SDK server, whose address is the CMGE_SDK_SERVER_URL meta-data. Each
 * request goes out as one JSON object: the header "h" and the request under its name.
 */
public class ApiClient {
	private static ApiClient instance;
	private final Context context;

	private ApiClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new ApiClient(context);
		}
		return instance;
	}

	/**
	 * Sends the request and returns the answer, or null when the server can't be reached or
	 * doesn't answer with JSON.
	 */
	public JSONObject send(ApiMessage request) {
		try {
			JSONObject body = new JSONObject();
			body.put("h", header());
			body.put(request.getName(), request.toJson());
			String answer = post(body.toString());
			return answer == null ? null : new JSONObject(answer);
		} catch (JSONException e) {
			LogUtil.log("Bad answer: ", e.toString());
			return null;
		}
	}

	/**
	 * The pay channels for the request's fee point, as the server's JSON text; null on failure.
	 */
	public String getPayList(PayRequest payRequest) {
		try {
			JSONObject req = new JSONObject();
			req.put("a", payRequest.getServerId());
			req.put("b", payRequest.getRoleId());
			req.put("c", payRequest.getFeePointId());
			JSONObject body = new JSONObject();
			body.put("h", header());
			body.put("PayList", req);
			return post(body.toString());
		} catch (JSONException e) {
			return null;
		}
	}

	private JSONObject header() throws JSONException {
		JSONObject h = new JSONObject();
		h.put("a", SdkConfig.getGameId(context));
		h.put("b", SdkConfig.getChannelId(context));
		h.put("c", SdkConfig.getVersion(context));
		h.put("d", LocalUserStore.getUserId(context));
		h.put("e", LocalUserStore.getLastToken(context));
		return h;
	}

	private String post(String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(SdkConfig.getMetaData(context, "CMGE_SDK_SERVER_URL")).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(15 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.log("Request failed: ", e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
