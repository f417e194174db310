/*
 * Runs SDK initialisation for LoginActivity and applies the result to the screen. doInBackground
 * returns SdkInitializer.init's result, which onPostExecute passes to onInitResult: success swaps
 * in the login layout and pushes a LoginView, failure shows an error text.
 */
package com.peldevik.overseas.sdk.login;

import android.app.Activity;
import android.view.View;

import com.peldevik.overseas.sdk.InitResult;
import com.peldevik.overseas.sdk.SdkInitializer;
import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.login.view.LoginView;
import com.peldevik.overseas.sdk.utils.ResUtil;

class InitTask extends BaseTask {
	final LoginActivity activity;

	InitTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public Activity getActivity() {
		return this.activity;
	}

	/**
	 * The loading image stops and the content shows in every case; a null result ends there with
	 * no error shown.
	 */
	protected void onInitResult(InitResult result) {
		this.activity.loadingImage.clearAnimation();
		this.activity.loadingImage.setVisibility(View.GONE);
		LoginActivity.setContentVisibility(this.activity, View.VISIBLE);
		if (result != null) {
			if (result.code == InitResult.INIT_SUCCEEDED) {
				LogUtil.log("Sdk Initilization is done");
				this.activity.initDone = true;
				// Order matters: bindViews, the splash hiding and the LoginView push all follow
				// this layout swap.
				this.activity.setContentView(ResUtil.getLayoutId(this.activity.context, "cmge_login_activity"));
				this.activity.bindViews();
				this.activity.splashView.setVisibility(View.GONE);
				this.activity.pushContent(new LoginView(this.activity.getBaseContext(), this.activity));
				return;
			}
			// A desc equal to the network/server error constant, ignoring case, is replaced by a
			// localized message; any other desc is shown as is.
			if (InitResult.INIT_NETWORK_OR_SERVER_ERROR.equalsIgnoreCase(result.desc)) {
				this.activity.errorText.setText(StringUtil.getString(this.activity.getBaseContext(), ResUtil.getStringId(this.activity.context, "cmge_sdk_init_network_server_error")));
			} else {
				this.activity.errorText.setText(result.desc);
			}
			this.activity.errorLayout.setVisibility(View.VISIBLE);
			this.activity.errorText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onInitResult((InitResult) result);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground() {
		return this.loadInitResult();
	}

	protected InitResult loadInitResult() {
		return SdkInitializer.init(this.activity.getBaseContext());
	}
}
