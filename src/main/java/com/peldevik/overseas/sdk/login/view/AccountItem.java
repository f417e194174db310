package com.peldevik.overseas.sdk.login.view;

/**
 * One saved account in the login page's drop-down list.
 */
public class AccountItem {

	final LoginView owner;
	public String username;
	public String password;
	public int type;

	public AccountItem(LoginView owner, String username, String password, int type) {
		this.owner = owner;
		this.username = username;
		this.password = password;
		this.type = type;
	}
}
