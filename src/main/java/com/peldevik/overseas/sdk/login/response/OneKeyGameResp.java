/*
 * Reads the one-key game result: an object under OneKeyGameResp whose fields a to e hold open id,
 * token, nonce, timestamp and sign.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.protocol.ApiMessage;
import com.peldevik.overseas.sdk.common.util.LogUtil;

import org.json.JSONObject;

/**
 * 一键游戏resp
 */
public class OneKeyGameResp implements ApiMessage {

	private static final String RESP_NAME = "OneKeyGameResp";

	private final String keyOne = "a";
	private final String keyTwo = "b";
	private final String keyThree = "c";
	private final String keyFour = "d";
	private final String keyFive = "e";

	public String openId = "";
	public String token = "";
	public String nonce = "";
	public long timestamp = 0;
	public String sign = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject object) {
		if (object != null) {
			// Without the OneKeyGameResp object, every field keeps its default: empty strings and
			// a timestamp of 0.
			JSONObject resultObj = ((JSONObject) (object.opt(getName())));
			if (resultObj != null) {
				token = resultObj.optString(keyTwo, "");
				openId = resultObj.optString(keyOne, "");
				nonce = resultObj.optString(keyThree, "");
				// optLong also accepts numeric strings, so "1700" becomes 1700; a missing or
				// non-numeric d gives 0.
				timestamp = resultObj.optLong(keyFour, 0);
				sign = resultObj.optString(keyFive, "");
				LogUtil.log("OneKeyGameRespResult - " + ",timestamp=" + timestamp + "," + "sign=" + sign);
			}
		}
	}

	@Override
	public String getName() {
		return RESP_NAME;
	}
}
