/*
 * Reads the common ApiResult fields first and then the LocalUserStore data, both from one
 * top-level object; null input changes nothing.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.protocol.ApiResult;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;

import org.json.JSONObject;

public class LoginExtraResp extends ApiResult {
	public LocalUserStore extraData = new LocalUserStore();
	@Override
	public void parseJson(JSONObject object) {
		if (object != null) {
			super.parseJson(object);
			extraData.parseJson(object);
		}
	}
}
