package com.peldevik.overseas.sdk.login.account;

/**
 * One stored account of the account database.
 */
public class AccountRecord {
	public String username = "";
	public String password = "";
	public int userId;
	public String token = "";
	public String channel = "";
	/** 1 when the login page may log this account in by itself. */
	public int autoLogin;
	/** When the account was last used, in milliseconds. */
	public long time = System.currentTimeMillis();
}
