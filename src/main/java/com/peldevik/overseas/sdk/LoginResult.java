/*
 * Plain holder for the data a login returns. Its public, mutable fields are all assigned by the
 * single constructor. toString prints every field, sign included, for logging.
 */
package com.peldevik.overseas.sdk;

/**
 * 用于封装登陆的返回数据
 * 
 */
public class LoginResult {

	/**
	 * Every field is assigned by the only constructor, so these MIN_VALUE and null defaults never
	 * survive construction.
	 */
	public int userId = Integer.MIN_VALUE;

	public String userName = null;

	public int isVIP = Integer.MIN_VALUE;

	public int isNewAccount = 0;

	public String supportSmsPrices = null;

	public long timestamp = Long.MIN_VALUE;

	public String sign = null;

	public LoginResult(int userId, String userName, int isVIP,
			int isNewAccount, String supportSmsPrices, long timestamp,
			String sign) {
		super();

		this.userId = userId;
		this.userName = userName;
		this.isVIP = isVIP;
		this.isNewAccount = isNewAccount;
		this.supportSmsPrices = supportSmsPrices;
		this.timestamp = timestamp;
		this.sign = sign;
	}

	@Override
	public String toString() {
		return "LoginResult(userId=" + userId + ",userName=" + userName
				+ ",isVIP=" + isVIP + ",isNewAccount=" + isNewAccount
				+ ",supportSmsPrices=" + supportSmsPrices + ",timestamp="
				+ timestamp + ",sign=" + sign + ")";
	}

}
