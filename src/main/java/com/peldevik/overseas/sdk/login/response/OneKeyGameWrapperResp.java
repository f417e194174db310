/*
 * Parses one response in three steps on the same top-level JSON: common ApiResult fields, the
 * nested OneKeyGameResp object, then LocalUserStore data; null input is ignored.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.protocol.ApiResult;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;

import org.json.JSONObject;

public class OneKeyGameWrapperResp extends ApiResult {

	public LocalUserStore extraData = new LocalUserStore();
	public OneKeyGameResp oneKeyGameResp = new OneKeyGameResp();

	@Override
	public void parseJson(JSONObject object) {
		if (object != null) {
			super.parseJson(object);
			oneKeyGameResp.parseJson(object);
			extraData.parseJson(object);
		}
	}

}
