/*
 * Parses the common ApiResult fields, then the nested UserLoginResp, then LocalUserStore data, all
 * from the same top-level object; a null object is ignored.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.protocol.ApiResult;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;

import org.json.JSONObject;

public class UserLoginWrapperResp extends ApiResult {

	public LocalUserStore extraData = new LocalUserStore();
	public UserLoginResp userLoginResp = new UserLoginResp();

	@Override
	public void parseJson(JSONObject object) {
		if (object != null) {
			super.parseJson(object);
			userLoginResp.parseJson(object);
			extraData.parseJson(object);
		}
	}

}
