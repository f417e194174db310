package com.peldevik.overseas.sdk.login;

import android.app.Activity;

import com.peldevik.overseas.sdk.InitResult;
import com.peldevik.overseas.sdk.SdkInitializer;
import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.login.view.LoginView;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Runs SDK initialisation in the background and updates LoginActivity with the result when done.
 */
class InitTask extends BaseTask {
	final LoginActivity activity;

	InitTask(LoginActivity paramLoginActivity) {
		this.activity = paramLoginActivity;
	}

	@Override
	public Activity getActivity() {
		return this.activity;
	}

	protected void onInitResult(InitResult paramInitResult) {
		// The loading image is stopped and the content shown for every result, including null.
		this.activity.loadingImage.clearAnimation();
		this.activity.loadingImage.setVisibility(8);
		LoginActivity.setContentVisibility(this.activity, 0);
		// A null result shows the content but leaves the error area hidden.
		if (paramInitResult != null) {
			if (paramInitResult.code == InitResult.INIT_SUCCEEDED) {
				LogUtil.log("Sdk Initilization is done");
				this.activity.initDone = true;
				// The layout is replaced here, so bindViews must run again before splashView or
				// pushContent use the new views.
				this.activity.setContentView(ResUtil.getLayoutId(this.activity.context, "cmge_login_activity"));
				this.activity.bindViews();
				this.activity.splashView.setVisibility(8);
				this.activity.pushContent(new LoginView(this.activity.getBaseContext(), this.activity));
				return;
			}
			// The known network or server error matches case-insensitively and gets a localized
			// text; other descriptions are shown as they are.
			if (InitResult.INIT_NETWORK_OR_SERVER_ERROR.equalsIgnoreCase(paramInitResult.desc)) {
				this.activity.errorText.setText(StringUtil.getString(this.activity.getBaseContext(), ResUtil.getStringId(this.activity.context, "cmge_sdk_init_network_server_error")));
			} else {
				this.activity.errorText.setText(paramInitResult.desc);
			}
			this.activity.errorLayout.setVisibility(0);
			this.activity.errorText.setVisibility(0);
		}
	}

	@Override
	protected void onPostExecute(Object paramObject) {
		onInitResult((InitResult) paramObject);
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
