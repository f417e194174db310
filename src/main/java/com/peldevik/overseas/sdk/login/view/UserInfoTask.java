package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.login.account.SessionManager;
import com.peldevik.overseas.sdk.login.response.GenerateAccountWrapperResp;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Fetches a server-generated account so the registration form can be prefilled.
 */
class UserInfoTask extends BaseTask {

	final RegisterView owner;

	UserInfoTask(RegisterView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Activity getActivity() {
		return owner.activity;
	}

	/**
	 * Hides the loading shown by the RegisterView constructor on every outcome.
	 */
	protected void onUserInfoResult(GenerateAccountWrapperResp res) {
		owner.host.hideLoading();
		if (res != null) {
			if (res.code == 0) {
				// The suggestion is kept in the owner so RegisterTask sends it with the
				// registration even if the user edits the field.
				owner.suggestedUsername = res.extraData.accountId;
				owner.usernameEdit.setText(owner.suggestedUsername);
			} else if (res.message != null && !"".equals(res.message)) {
				owner.host.showMessage(res.message);
			}
		} else {
			owner.host
					.showMessage(StringUtil
							.getString(owner.getContext(),
									ResUtil.getStringId(owner.context,
											"cmge_sdk_init_network_server_error")));
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onUserInfoResult((GenerateAccountWrapperResp) result);
	}

	@Override
	protected Object doInBackground() {
		return requestUserInfo();
	}

	@Override
	protected void onPreExecute() {

	}

	protected GenerateAccountWrapperResp requestUserInfo() {
		return SessionManager.getInstance(owner.getContext()).generateAccount();
	}
}
