/*
 * Builds the UserLogin request body, mapping account, password and login type to keys a, b and c
 * and leaving out any value that is unset.
 */
package com.peldevik.overseas.sdk.login.request;

import com.peldevik.overseas.sdk.common.protocol.ApiMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录请求类
 *
 */
public class UserLoginRequest implements ApiMessage{
	public static final String REQUEST_NAME = "UserLogin";
	private final String keyOne = "a";
	private final String keyTwo = "b";
	private final String keyThree = "c";
	private String account = "";
	private String password = "";
	// Integer.MIN_VALUE 表示未设置
	private int loginType = Integer.MIN_VALUE;
	public UserLoginRequest(String account, String password, int loginType) {
		super();
		this.account = account;
		this.password = password;
		this.loginType = loginType;
	}

	@Override
	public JSONObject toJson() {
		JSONObject body = null;
		try {
			body = new JSONObject();
			// Null and empty strings are both skipped, so an account of "" produces no a key at
			// all.
			if (account != null && !"".equals(account)) {
				body.put(keyOne, account);
			}
			if (password != null && !"".equals(password)) {
				body.put(keyTwo, password);
			}
			// A login type of Integer.MIN_VALUE leaves out c; any other int, including 0 or a
			// negative value, is sent.
			if (loginType != Integer.MIN_VALUE) {
				body.put(keyThree, loginType);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException the whole body is dropped and null is returned.
			body = null;
		}
		return body;
	}

	@Override
	public void parseJson(JSONObject object) {

	}

	@Override
	public String getName() {
		return REQUEST_NAME;
	}

}
