/*
 * Holds one entry of the accounts file, with time in milliseconds.
 */
package com.peldevik.overseas.sdk.login.account;

/**
 * One account of the accounts file.
 */
public class AccountFileEntry {
	public String username;
	public String password;
	public String channel;
	public String token = "";
	public long time;

	public AccountFileEntry(String username, String password, String channel, String token) {
		// Stamps the current time, then sets the token, which the other constructor leaves "".
		this(username, password, channel, System.currentTimeMillis());
		this.token = token;
	}

	public AccountFileEntry(String username, String password, String channel, long time) {
		this.username = username;
		this.password = password;
		this.channel = channel;
		this.time = time;
	}
}
