/*
 * Passes a next click to the top of LoginActivity's content stack when that view is a
 * ForgetPasswordView; with any other view on top the click is ignored.
 */
package com.peldevik.overseas.sdk.login;

import android.view.View;

import com.peldevik.overseas.sdk.login.view.ForgetPasswordView;

class NextClickListener implements View.OnClickListener {
	NextClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public void onClick(View view) {
		if((activity.contentStack.peek() instanceof ForgetPasswordView)) {
            ((ForgetPasswordView) activity.contentStack.peek()).next();
            return;
        } else {
            return;
        }
	}
}
