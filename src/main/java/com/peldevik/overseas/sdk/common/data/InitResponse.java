package com.peldevik.overseas.sdk.common.data;

import com.peldevik.overseas.sdk.common.protocol.ApiResult;
import com.peldevik.overseas.sdk.login.response.FacebookAppIdResp;

import org.json.JSONObject;

/**
 * The init answer; it also carries the Facebook app id, which FacebookAppIdResp puts into
 * SdkConfig.appId.
 */
public class InitResponse extends ApiResult {
	public FacebookAppIdResp appIdResp = new FacebookAppIdResp();

	@Override
	public void parseJson(JSONObject object) {
		if (object != null) {
			super.parseJson(object);
			appIdResp.parseJson(object);
		}
	}
}
