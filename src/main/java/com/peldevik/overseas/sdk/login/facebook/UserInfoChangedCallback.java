/*
 * Runs when the LoginButton has fetched user info. It restyles the button, stores the fetched user
 * on the manager and then calls notifyUserReady, which needs that user to be set first.
 */
package com.peldevik.overseas.sdk.login.facebook;

import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

class UserInfoChangedCallback implements LoginButton.UserInfoChangedCallback {
	final FacebookLoginManager loginManager;

	UserInfoChangedCallback(FacebookLoginManager loginManager) {
		this.loginManager = loginManager;
	}

	@Override
	public void onUserInfoFetched(GraphUser user) {
		LogUtil.log("onUserInfoFetched called..................");
		loginManager.styleLoginButton();
		loginManager.user = user;
		loginManager.notifyUserReady();

	}

}
