package com.peldevik.overseas.sdk.common.callback;

/**
 * Told of the Facebook login's steps.
 */
public interface LoginStateCallback {
	/** The Facebook session has opened; the user's details are being fetched. */
	void onSessionOpened();

	/** The Facebook user is known; the SDK login with it follows. */
	void onUserReady();
}
