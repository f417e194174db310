/*
 * Parses the common ApiResult fields, then the nested UserRegResp, then LocalUserStore data, all
 * from the same top-level object; a null object is ignored.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.protocol.ApiResult;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;

import org.json.JSONObject;

public class UserRegWrapperResp extends ApiResult {

	public LocalUserStore extraData = new LocalUserStore();
	public UserRegResp userRegResp = new UserRegResp();

	@Override
	public void parseJson(JSONObject object) {
		if (object != null) {
			super.parseJson(object);
			userRegResp.parseJson(object);
			extraData.parseJson(object);
		}
	}

}
