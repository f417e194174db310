/*
 * Builds the UserReg registration body, mapping account, password and contact to keys a, b and c.
 */
package com.peldevik.overseas.sdk.login.request;

import com.peldevik.overseas.sdk.common.protocol.ApiMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册req
 *
 */
public class UserRegRequest implements ApiMessage {
	public static final String REQUEST_NAME = "UserReg";
	private final String keyOne = "a";
	private final String keyTwo = "b";
	private final String keyThree = "c";
	private String account ="";
	private String password = "";
	private String contact = "";
	
	public UserRegRequest(String account, String password,
			String contact) {
		super();
		this.account = account;
		this.password = password;
		this.contact = contact;
	}

	@Override
	public JSONObject toJson() {
		JSONObject body = null;
		try {
			body = new JSONObject();
			// Each field is included only when it is non-null and non-empty. For example, account
			// "u1", password "" and contact null yield {"a":"u1"}.
			if (account != null && !"".equals(account)) {
				body.put(keyOne, account);
			}
			if (password != null && !"".equals(password)) {
				body.put(keyTwo, password);
			}
			if (contact != null && !"".equals(contact)) {
				body.put(keyThree, contact);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException null is returned in place of a partly filled body.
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
