/*
 * Reads the registration result from the object under UserRegResp, where a is the user id, b the
 * timestamp and c the sign.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.protocol.ApiMessage;

import org.json.JSONObject;

/**
 * 用户注册resp
 *
 */
public class UserRegResp implements ApiMessage{
	private final String RESP_NAME = "UserRegResp";
	private final String keyOne = "a";
	private final String keyTwo = "b";
	private final String keyThree = "c";
	public String userId = "";
	public long timestamp = 0;
	public String sign = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject object) {
		if (object != null) {
			JSONObject resultObj = ((JSONObject) (object.opt(getName())));
			if (resultObj != null) {
				// Missing fields fall back to "" or 0; a missing wrapper object leaves all three
				// values unchanged.
				userId = resultObj.optString(keyOne, "");
				timestamp = resultObj.optLong(keyTwo, 0);
				sign = resultObj.optString(keyThree, "");
			}
		}
	}

	@Override
	public String getName() {
		return RESP_NAME;
	}
}
