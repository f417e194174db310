/*
 * Extracts the generated account id from field a of the object stored under the response name
 * GenerateAccountResp.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.protocol.ApiMessage;

import org.json.JSONObject;

public class GenerateAccountResp implements ApiMessage {

	private static final String RESP_NAME = "GenerateAccountResp";
	public static final String DEFAULT_KEY = "a";

	public String accountId = "";

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject object) {
		if (object != null) {
			JSONObject resultObj = ((JSONObject) (object.opt(getName())));
			if (resultObj != null) {
				// A missing a field gives an empty accountId; a missing wrapper object leaves the
				// previous value in place.
				accountId = resultObj.optString(DEFAULT_KEY, "");
			}
		}
	}

	@Override
	public String getName() {
		return RESP_NAME;
	}

}
