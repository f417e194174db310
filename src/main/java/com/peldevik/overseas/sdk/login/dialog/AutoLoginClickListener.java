package com.peldevik.overseas.sdk.login.dialog;

import android.view.View;

import com.peldevik.overseas.sdk.login.view.LoginView;

/**
 * The close button of the countdown: the automatic login is given up.
 */
class AutoLoginClickListener implements View.OnClickListener {
	final AutoLoginDialog dialog;

	AutoLoginClickListener(AutoLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		LoginView.autoLoginAborted = true;
	}
}
