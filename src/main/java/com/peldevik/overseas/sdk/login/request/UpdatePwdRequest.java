/*
 * Builds the JSON body for a password change, sent under the request name UpdatePwd, with account,
 * old password and new password under keys a, b and c.
 */
package com.peldevik.overseas.sdk.login.request;

import com.peldevik.overseas.sdk.common.protocol.ApiMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码req
 */
public class UpdatePwdRequest implements ApiMessage {
	public static final String	REQUEST_NAME	= "UpdatePwd";
	private final String		keyOne			= "a";
	private final String		keyTwo			= "b";
	private final String		keyThree		= "c";

	private String				account			= "";
	private String				oldPassword		= "";
	private String				newPassword		= "";

	public UpdatePwdRequest(String account, String oldPassword, String newPassword) {
		super();
		this.account = account;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public JSONObject toJson() {

		JSONObject body = null;
		try {
			body = new JSONObject();

			// Unlike the login and registration requests, these fields are put without empty
			// checks; an empty string is sent as is, while JSONObject.put with a null value
			// removes the key.
			body.put(keyOne, account);
			body.put(keyTwo, oldPassword);
			body.put(keyThree, newPassword);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException the body becomes null, so callers must handle a null result.
			body = null;
		}
		return body;
	}

	/**
	 * The request carries no response data, so parsing does nothing.
	 */
	@Override
	public void parseJson(JSONObject object) {

	}

	@Override
	public String getName() {
		return REQUEST_NAME;
	}
}
