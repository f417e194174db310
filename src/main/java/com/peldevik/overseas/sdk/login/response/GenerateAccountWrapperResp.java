/*
 * Parses the common ApiResult fields, then lets GenerateAccountResp pull the account id from the
 * same top-level JSON; null input is ignored.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.protocol.ApiResult;

import org.json.JSONObject;

public class GenerateAccountWrapperResp extends ApiResult {

	public GenerateAccountResp extraData = new GenerateAccountResp();

	@Override
	public void parseJson(JSONObject object) {
		if (object != null) {
			super.parseJson(object);
			extraData.parseJson(object);
		}
	}

}
