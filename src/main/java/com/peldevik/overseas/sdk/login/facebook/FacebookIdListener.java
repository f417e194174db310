/*
 * Receives the Facebook user id once FacebookLoginManager reports the user ready.
 */
package com.peldevik.overseas.sdk.login.facebook;

/**
 * 监听输出facebookID
 */
public interface FacebookIdListener {
	void onFacebookIdReceived(String id);
}
