/*
 * When a Facebook id arrives, disables the Facebook button against repeat presses, keeps the id in
 * LoginView's static fastLoginId and starts an auto-mode login that uses it as username.
 */
package com.peldevik.overseas.sdk.login.view;

import com.peldevik.overseas.sdk.core.config.LoginConstants;
import com.peldevik.overseas.sdk.login.facebook.FacebookIdListener;

class FacebookLoginCallback implements FacebookIdListener {
    final LoginView loginView;
    FacebookLoginCallback(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onFacebookIdReceived(String id) {
        loginView.fbLoginButton.setEnabled(false);
        loginView.fastLoginId = id;
        loginView.performLogin(LoginConstants.MODE_AUTO);
    }
}
