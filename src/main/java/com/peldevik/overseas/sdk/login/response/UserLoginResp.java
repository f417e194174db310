/*
 * Reads the login result from the object under UserLoginResp, where a holds the supported SMS
 * prices, b the timestamp, c the sign and d the first-third-login flag.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.protocol.ApiMessage;
import com.peldevik.overseas.sdk.common.util.LogUtil;

import org.json.JSONObject;

/**
 * 用户登录resp
 *
 */
public class UserLoginResp implements ApiMessage{
	private final String RESP_NAME = "UserLoginResp";
	private final String keyOne = "a";
	private final String keyTwo = "b";
	private final String keyThree = "c";
	private final String keyFour = "d";

	public String supportSmsPrices = "";
	public long timestamp = 0;
	public String sign = "";
	/**
	 * Integer.MIN_VALUE means no d value was read, matching the default passed to optInt below.
	 */
	public int firstThirdLogin = Integer.MIN_VALUE;
	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public void parseJson(JSONObject object) {
		if (object != null) {
			// Without the UserLoginResp object, all four fields keep their previous values and
			// nothing is logged.
			JSONObject resultObj = ((JSONObject) (object.opt(getName())));
			if (resultObj != null) {
				supportSmsPrices = resultObj.optString(keyOne, "");
				// A missing or non-numeric b gives a timestamp of 0.
				timestamp = resultObj.optLong(keyTwo, 0);
				sign = resultObj.optString(keyThree, "");
				firstThirdLogin = resultObj.optInt(keyFour, Integer.MIN_VALUE);
				LogUtil.log("UserLoginRespResult - " + ",supportSmsPrices=" + supportSmsPrices + "," + "timestamp=" + timestamp + "," +
                        "sign=" + sign
                        + ",firstThirdLogin=" + firstThirdLogin);
			}
		}
	}

	@Override
	public String getName() {
		return RESP_NAME;
	}
}
