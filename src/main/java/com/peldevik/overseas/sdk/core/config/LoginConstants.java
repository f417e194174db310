package com.peldevik.overseas.sdk.core.config;

/**
 * Login modes; the value is also the login type sent to the server.
 */
public class LoginConstants {
	/** Username and password. */
	public static final int MODE_NORMAL = 1;
	/** Facebook. */
	public static final int MODE_AUTO = 2;
	/** One-key guest account, which can later be bound to an email. */
	public static final int MODE_BIND = 3;
}
