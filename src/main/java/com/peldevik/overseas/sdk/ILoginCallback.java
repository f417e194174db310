package com.peldevik.overseas.sdk;

/**
 * The game's login listener: code 0 is a login with its result, -2 means the user left.
 */
public interface ILoginCallback {
	void callback(int code, String msg, LoginResult result);
}
