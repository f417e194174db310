/*
 * Runs the guest login off the main thread through SessionManager. Back on the main thread it
 * hides the loading state and either shows an error or hands a LoginResult to the login activity.
 * The result is built from the user id and username in LocalUserStore, plus the timestamp and sign
 * in the server's response.
 */
package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;
import android.content.Context;

import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.core.config.LoginConstants;
import com.peldevik.overseas.sdk.login.account.SessionManager;
import com.peldevik.overseas.sdk.login.response.OneKeyGameWrapperResp;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Signs in with a new guest account that the server makes; a guest login is always a new account.
 */
class OneKeyLoginTask extends BaseTask {

	final LoginView loginView;

	OneKeyLoginTask(LoginView loginView) {
		super();
		this.loginView = loginView;
	}

	@Override
	public Activity getActivity() {
		return loginView.loginActivity;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground() {
		return SessionManager.getInstance(loginView.getContext()).oneKeyLogin();
	}

	@Override
	protected void onPostExecute(Object result) {
		OneKeyGameWrapperResp resp = (OneKeyGameWrapperResp) result;
		Context ctx = loginView.context;
		loginView.callback.hideLoading();
		// A null response is reported as a network error, and a nonzero code shows the server's
		// own message.
		if (resp == null) {
			loginView.callback.showMessage(StringUtil.getString(ctx,
					ResUtil.getStringId(ctx, "cmge_netwrok_error")));
		} else if (resp.code != 0) {
			loginView.callback.showMessage(resp.message);
		} else {
			// Only a zero code reaches this branch, which saves the login mode and then reports
			// success.
			SdkConfig.saveLoginMode(ctx, LoginConstants.MODE_BIND);
			loginView.loginActivity.onLoginSuccess(new LoginResult(LocalUserStore.getUserId(ctx),
					LocalUserStore.getUsername(ctx), 0, 1, null,
					resp.oneKeyGameResp.timestamp, resp.oneKeyGameResp.sign));
		}
	}
}
