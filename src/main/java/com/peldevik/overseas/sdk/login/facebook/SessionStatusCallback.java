/*
 * Adapts Session.StatusCallback to FacebookLoginManager by passing each session, state and
 * exception unchanged to onSessionStateChange, where the OPENED state is detected.
 */
package com.peldevik.overseas.sdk.login.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Session 的回调
 *
 */
class SessionStatusCallback implements Session.StatusCallback {
	final FacebookLoginManager loginManager;

	SessionStatusCallback(FacebookLoginManager loginManager) {
		this.loginManager = loginManager;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		loginManager.onSessionStateChange(session, state, exception);
	}
}
