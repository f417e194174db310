package com.peldevik.overseas.sdk.login.view;

import com.peldevik.overseas.sdk.core.config.LoginConstants;
import com.peldevik.overseas.sdk.login.facebook.FacebookIdListener;

class FacebookLoginCallback implements FacebookIdListener {
    final LoginView outer ;
    FacebookLoginCallback(LoginView loginView) {
        outer = loginView;
    }

    @Override
    public void onFacebookIdReceived(String id) {
        outer.fbLoginButton.setEnabled(false);
        outer.fastLoginId = id;
        outer.performLogin(LoginConstants.MODE_AUTO);
    }
}
