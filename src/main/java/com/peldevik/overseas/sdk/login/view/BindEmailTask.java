/*
 * Runs SessionManager.bindEmail through BaseTask. On the result, the loading dialog is hidden
 * first. null shows a network message, code 0 shows a confirmation, CODE_EMAIL_USED shows its own
 * dialog, and any other code shows the server's message.
 */
package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;
import android.view.View;

import com.peldevik.overseas.sdk.common.protocol.ApiResult;
import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.login.account.SessionManager;
import com.peldevik.overseas.sdk.login.dialog.EmailDialogs;
import com.peldevik.overseas.sdk.login.response.ExtraDataResp;

/**
 * Sends the binding; SessionManager keeps the address on success, and the view goes back.
 */
class BindEmailTask extends BaseTask {

	final BindEmailView owner;
	final String email;

	BindEmailTask(BindEmailView owner, String email) {
		super();
		this.owner = owner;
		this.email = email;
	}

	@Override
	public Activity getActivity() {
		// The view's host must be an Activity, or this cast throws.
		return (Activity) owner.host;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground() {
		return SessionManager.getInstance(owner.getContext()).bindEmail(email);
	}

	@Override
	protected void onPostExecute(Object result) {
		ExtraDataResp res = (ExtraDataResp) result;
		Activity activity = (Activity) owner.host;
		owner.host.hideLoading();
		if (res == null) {
			owner.host.showMessage(owner.text("cmge_netwrok_error"));
		} else if (res.code == 0) {
			EmailDialogs.showBindEmail(activity, email, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// goBack waits for the dialog's button, so the page stays until the user
					// confirms.
					owner.host.goBack();
				}
			});
		} else if (res.code == ApiResult.CODE_EMAIL_USED) {
			EmailDialogs.showEmailUsedError(activity);
		} else {
			owner.host.showMessage(res.message);
		}
	}
}
