/*
 * Receives the outcome of a Facebook dialog call that FacebookLoginManager.onActivityResult passes
 * on, and only logs success or failure; the error and the data bundle are not read.
 */
package com.peldevik.overseas.sdk.login.facebook;

import android.os.Bundle;

import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.facebook.widget.FacebookDialog;

class FacebookDialogCallback implements FacebookDialog.Callback {
	final FacebookLoginManager loginManager;

	FacebookDialogCallback(FacebookLoginManager loginManager) {
		this.loginManager = loginManager;
	}

	@Override
	public void onError(FacebookDialog.PendingCall pendingCall, Exception error,
			Bundle data) {
		LogUtil.log("Facebook Login Failed:");

	}

	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		LogUtil.log("Facebook Login Success");

	}
}
