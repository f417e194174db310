/*
 * Sends the reset request for the username and address in the background and reports on the main
 * thread through the owning page's host. The host is also cast to Activity, both for the task and
 * for the sent-mail dialog.
 */
package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;
import android.view.View;

import com.peldevik.overseas.sdk.common.protocol.ApiResult;
import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.login.account.SessionManager;
import com.peldevik.overseas.sdk.login.dialog.EmailDialogs;

/**
 * Sends the password reset; on success tells the user to check the mail and goes back.
 */
class ResetPasswordTask extends BaseTask {

	final ForgetPasswordView owner;
	final String username;
	final String email;

	ResetPasswordTask(ForgetPasswordView owner, String username, String email) {
		super();
		this.owner = owner;
		this.username = username;
		this.email = email;
	}

	@Override
	public Activity getActivity() {
		return (Activity) owner.host;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground() {
		return SessionManager.getInstance(owner.getContext()).resetPassword(username, email);
	}

	@Override
	protected void onPostExecute(Object result) {
		ApiResult res = (ApiResult) result;
		owner.host.hideLoading();
		// Null means no answer came back and shows the network error, while a nonzero code shows
		// the server's message.
		if (res == null) {
			owner.host.showMessage(owner.text("cmge_netwrok_error"));
		} else if (res.code == 0) {
			// The page is left only when the user confirms the dialog, not as soon as the mail is
			// sent.
			EmailDialogs.showEmailSent((Activity) owner.host, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					owner.host.goBack();
				}
			});
		} else {
			owner.host.showMessage(res.message);
		}
	}
}
