/*
 * Drives the forgotten-password page. The host's footer calls next(), which trims both fields and
 * checks them in a fixed order: address format first, then the username, then the network. Only
 * after all of them pass does it start a ResetPasswordTask and show the host's loading state. The
 * first failed check ends the call with its message or dialog, and nothing is sent. resetTask
 * keeps the running task so onCancel can stop it, and ResetPasswordTask reads host and text() to
 * report its result.
 */
package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.common.view.ViewHost;
import com.peldevik.overseas.sdk.login.account.LoginValidator;
import com.peldevik.overseas.sdk.login.dialog.EmailDialogs;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Asks the server to mail a password reset for a username to its bound address. The host's footer
 * buttons call back() and next().
 */
public class ForgetPasswordView extends BaseView {

	Context context;
	final ViewHost host;
	BaseTask resetTask = null;
	EditText usernameEdit;
	EditText emailEdit;

	public ForgetPasswordView(Context context, ViewHost host) {
		super(context, ResUtil.getLayoutId(context, "cmge_forget_password_view"));
		this.context = context;
		this.host = host;
		usernameEdit = (EditText) findViewById(ResUtil.getId(context,
				"cmge_forget_username_et"));
		emailEdit = (EditText) findViewById(ResUtil.getId(context, "cmge_forget_email_et"));
	}

	String text(String name) {
		return StringUtil.getString(context, ResUtil.getStringId(context, name));
	}

	public void back() {
		host.goBack();
	}

	/**
	 * Checks the address, then the username and the network, and sends the reset request.
	 */
	public void next() {
		String username = usernameEdit.getText().toString().trim();
		String email = emailEdit.getText().toString().trim();
		// A bad address stops here with the format dialog even when the username is also invalid;
		// for example "alice.mail.example" never reaches the username check.
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			EmailDialogs.showEmailFormatError((Activity) host);
			return;
		}
		String result = LoginValidator.validateUsername(username, context);
		// validateUsername returns LoginValidator.VALID or the message to show, so its result goes
		// straight to the host.
		if (!result.equals(LoginValidator.VALID)) {
			host.showMessage(result);
		} else if (!NetworkUtil.isConnected(context)) {
			host.showMessage(text("cmge_no_netwrok_connected"));
		} else {
			resetTask = new ResetPasswordTask(this, username, email);
			resetTask.execute();
			host.showLoading();
		}
	}

	@Override
	public void onCancel(boolean interrupt) {
		// Nothing is cancelled before the first successful next().
		if (resetTask != null) {
			resetTask.cancel(interrupt);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		host.setTitle(View.VISIBLE, text("cmge_forget_title"));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		host.setTitle(View.GONE, "");
		super.onDetachedFromWindow();
	}
}
