/*
 * Runs the change-password page for one username, fixed at construction and shown in a text view.
 * Submit trims the three fields and checks them in order. Only when every check and the network
 * check pass does it start a ModifyPasswordTask with the username, old and new password, and show
 * the host's loading state. Cancel returns to the previous page. The running task is kept for
 * onCancel, and the title bar is shown while attached and hidden on detach.
 */
package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.common.view.ViewHost;
import com.peldevik.overseas.sdk.login.account.AccountDatabase;
import com.peldevik.overseas.sdk.login.account.LoginValidator;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Changes the password of the given account: old password, new password and its confirmation.
 */
public class ModifyPasswordView extends BaseView {

	Context context;
	/** The host; ModifyPasswordTask reports through it. */
	final ViewHost host;
	Activity activity;
	/** The local account table, updated by ModifyPasswordTask on success. */
	AccountDatabase accountDb;
	/**
	 * Fixed for the page's life; the page shows it in a TextView, so the account being changed
	 * cannot be edited here.
	 */
	final String username;
	BaseTask modifyTask = null;
	EditText oldEdit;
	EditText newEdit;
	EditText confirmEdit;

	public ModifyPasswordView(Context context, ViewHost host, String username,
			boolean fromLogin) {
		super(context, ResUtil.getLayoutId(context, "cmge_modify_password_view"));
		this.context = context;
		this.host = host;
		this.activity = (Activity) host;
		this.accountDb = new AccountDatabase(context);
		this.username = username;

		TextView usernameText = (TextView) findViewById(ResUtil.getId(context,
				"cmge_modify_username_tv"));
		usernameText.setText(username);
		oldEdit = (EditText) findViewById(ResUtil.getId(context, "cmge_modify_old_et"));
		newEdit = (EditText) findViewById(ResUtil.getId(context, "cmge_modify_new_et"));
		confirmEdit = (EditText) findViewById(ResUtil.getId(context,
				"cmge_modify_confirm_et"));
		((Button) findViewById(ResUtil.getId(context, "cmge_modify_submit")))
				.setOnClickListener(this);
		((Button) findViewById(ResUtil.getId(context, "cmge_modify_cancel")))
				.setOnClickListener(this);
	}

	private String text(String name) {
		return StringUtil.getString(context, ResUtil.getStringId(context, name));
	}

	/**
	 * Checks the new password, its confirmation and the old one; the first failure shows its
	 * message and nothing is sent.
	 */
	private void submit() {
		String oldPassword = oldEdit.getText().toString().trim();
		String newPassword = newEdit.getText().toString().trim();
		String confirm = confirmEdit.getText().toString().trim();
		// The new password is validated before the confirmation is compared, so a malformed new
		// password reports its format error even when the two fields differ.
		String result = LoginValidator.validatePassword(newPassword, context);
		if (!result.equals(LoginValidator.VALID)) {
			host.showMessage(result);
		} else if (!newPassword.equals(confirm)) {
			host.showMessage(text("cmge_password_match_error"));
		} else if (oldPassword.length() == 0) {
			host.showMessage(text("cmge_password_format_error"));
		} else if (!NetworkUtil.isConnected(context)) {
			host.showMessage(text("cmge_no_netwrok_connected"));
		} else {
			modifyTask = new ModifyPasswordTask(this, username, oldPassword, newPassword);
			modifyTask.execute();
			host.showLoading();
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the id decides between submitting and going back.
		int id = v.getId();
		if (id == ResUtil.getId(context, "cmge_modify_submit")) {
			submit();
		} else if (id == ResUtil.getId(context, "cmge_modify_cancel")) {
			host.goBack();
		}
	}

	@Override
	public void onCancel(boolean interrupt) {
		// Nothing is cancelled before the first submit that passes all checks.
		if (modifyTask != null) {
			modifyTask.cancel(interrupt);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		host.setTitle(View.VISIBLE, text("cmge_modify_title"));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		host.setTitle(View.GONE, "");
		super.onDetachedFromWindow();
	}
}
