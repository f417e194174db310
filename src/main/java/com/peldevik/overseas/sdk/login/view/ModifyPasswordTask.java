package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.login.account.AccountRecord;
import com.peldevik.overseas.sdk.login.account.AccountFileStore;
import com.peldevik.overseas.sdk.login.account.SessionManager;
import com.peldevik.overseas.sdk.login.account.AccountFileEntry;
import com.peldevik.overseas.sdk.login.response.ExtraDataResp;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Sends the password change. On success it stores the new password in the local store and in
 * AccountFileStore.
 */
class ModifyPasswordTask extends BaseTask {

	final ModifyPasswordView owner;
	final String username;
	final String oldPassword;
	final String newPassword;

	ModifyPasswordTask(ModifyPasswordView owner, String username,
			String oldPassword, String newPassword) {
		super();
		this.owner = owner;
		this.username = username;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public Activity getActivity() {
		return owner.activity;
	}

	/**
	 * A null response is reported as a network error. A nonzero code with a null or empty message
	 * shows nothing.
	 */
	protected void onModifyResult(ExtraDataResp res) {
		owner.host.hideLoading();
		if (res != null) {
			// Local records are written only after the server returns code 0, so they hold the
			// password the server accepted.
			if (res.code == 0) {
				AccountRecord account = new AccountRecord();
				account.autoLogin = 1;
				account.username = username;
				account.password = newPassword;
				account.userId = LocalUserStore.getUserId(owner.context);
				account.channel = AccountFileStore.channel;
				account.time = System.currentTimeMillis();
				// The exists check picks update or insert, so the account is never stored twice.
				if (owner.accountDb.exists(account)) {
					owner.accountDb.update(account);
				} else {
					owner.accountDb.insert(account);
				}

				AccountFileStore.save(new AccountFileEntry(username, newPassword,
						AccountFileStore.channel, System.currentTimeMillis()));

				owner.host.showMessage(StringUtil.getString(
						owner.getContext(),
						ResUtil.getStringId(owner.context,
								"cmge_modify_password_ok")));
				// Goes back only on success. On failure the view stays open for another try.
				owner.host.goBack();
			} else if (res.message != null && !"".equals(res.message)) {
				owner.host.showMessage(res.message);
			}
		} else {
			owner.host.showMessage(StringUtil.getString(
					owner.getContext(),
					ResUtil.getStringId(owner.context, "cmge_netwrok_error")));
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onModifyResult((ExtraDataResp) result);
	}

	@Override
	protected Object doInBackground() {
		return requestModify();
	}

	@Override
	protected void onPreExecute() {

	}

	protected ExtraDataResp requestModify() {
		return SessionManager
				.getInstance(owner.getContext())
				.modifyPassword(username, oldPassword, newPassword);
	}
}
