/*
 * Passes a back click to the top of LoginActivity's content stack only when that view is a
 * ForgetPasswordView; with any other view on top the click is ignored.
 */
package com.peldevik.overseas.sdk.login;

import android.view.View;

import com.peldevik.overseas.sdk.login.view.ForgetPasswordView;

class BackClickListener implements View.OnClickListener {
	BackClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public void onClick(View view) {
		if ((this.activity.contentStack.peek() instanceof ForgetPasswordView)) {
			((ForgetPasswordView) this.activity.contentStack.peek()).back();
		}
	}
}
