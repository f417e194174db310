package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;

import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.core.config.LoginConstants;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.login.account.AccountRecord;
import com.peldevik.overseas.sdk.login.account.AccountFileStore;
import com.peldevik.overseas.sdk.login.account.SessionManager;
import com.peldevik.overseas.sdk.login.account.AccountFileEntry;
import com.peldevik.overseas.sdk.login.response.UserRegWrapperResp;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Registers the account. On success it stores the account, saves the login mode MODE_NORMAL and
 * reports a login to the activity.
 */
class RegisterTask extends BaseTask {

	final RegisterView owner;
	final String username;
	final String password;

	RegisterTask(RegisterView owner, String username, String password) {
		super();
		this.owner = owner;
		this.username = username;
		this.password = password;
	}

	@Override
	public Activity getActivity() {
		return owner.activity;
	}

	protected void onRegisterResult(UserRegWrapperResp res) {
		owner.host.hideLoading();
		if (res != null) {
			// Both stored records use the server timestamp from the response, not the device
			// clock.
			if (res.code == 0) {
				AccountRecord account = new AccountRecord();
				account.autoLogin = 1;
				account.username = username;
				account.password = password;
				// The userId is read from LocalUserStore after the request, not taken from the
				// response.
				account.userId = LocalUserStore.getUserId(owner.context);
				account.channel = AccountFileStore.channel;
				account.time = res.userRegResp.timestamp;
				if (owner.accountStore.exists(account)) {
					owner.accountStore.update(account);
				} else {
					owner.accountStore.insert(account);
				}

				AccountFileStore.save(new AccountFileEntry(username, password,
						AccountFileStore.channel, res.userRegResp.timestamp));

				owner.host.showMessage(StringUtil.getString(owner.getContext(),
						ResUtil.getStringId(owner.context, "cmge_reg_succeeded")));
				// userId and username come from LocalUserStore, timestamp and sign from the
				// registration response; a new account, not VIP, with no SMS prices.
				LoginResult result = new LoginResult(
						LocalUserStore.getUserId(owner.context), LocalUserStore
								.getUsername(owner.context), 0, 1, null,
						res.userRegResp.timestamp, res.userRegResp.sign);
				// This is set before onLoginSuccess, so AccountManageView later shows the
				// operation panel for this login.
				SdkConfig.saveLoginMode(owner.context, LoginConstants.MODE_NORMAL);
				owner.activity.onLoginSuccess(result);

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
		onRegisterResult((UserRegWrapperResp) result);
	}

	@Override
	protected Object doInBackground() {
		return requestRegister();
	}

	@Override
	protected void onPreExecute() {
	}

	protected UserRegWrapperResp requestRegister() {
		// suggestedUsername is null when UserInfoTask did not succeed.
		return SessionManager.getInstance(owner.getContext()).register(username, password,
				owner.suggestedUsername);
	}

}
