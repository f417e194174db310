package com.peldevik.overseas.sdk.common.protocol;

import org.json.JSONObject;

/**
 * The outcome part of every answer: code 0 is success, anything else comes with a message.
 */
public class ApiResult implements ApiMessage {
	public static final String RESP_NAME = "Result";
	/** The server refused an email that another account holds. */
	public static final int CODE_EMAIL_USED = 2;

	public int code = Integer.MIN_VALUE;
	public String message = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject object) {
		if (object != null) {
			JSONObject resultObj = object.optJSONObject(getName());
			if (resultObj != null) {
				code = resultObj.optInt("a", Integer.MIN_VALUE);
				message = resultObj.optString("b", "");
			}
		}
	}

	@Override
	public String getName() {
		return RESP_NAME;
	}
}
