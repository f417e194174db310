/*
 * Runs the page that binds an email address to the account. A click on the submit button reads the
 * trimmed address and checks its format, then the network; only then does it start a BindEmailTask
 * and put the host into its loading state. The running task is kept in bindTask so that onCancel
 * can stop it. The host's title bar is shown while the page is attached and hidden again when it
 * leaves.
 */
package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.common.view.ViewHost;
import com.peldevik.overseas.sdk.login.dialog.EmailDialogs;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Binds an email address to the signed-in account.
 */
public class BindEmailView extends BaseView {

	Context context;
	final ViewHost host;
	/**
	 * Null until the first valid submit, and each later valid submit replaces it with a new task.
	 */
	BaseTask bindTask = null;
	EditText emailEdit;

	public BindEmailView(Context context, ViewHost host) {
		super(context, ResUtil.getLayoutId(context, "cmge_bind_email_view"));
		this.context = context;
		this.host = host;
		emailEdit = (EditText) findViewById(ResUtil.getId(context, "cmge_bind_email_et"));
		((Button) findViewById(ResUtil.getId(context, "cmge_bind_email_submit")))
				.setOnClickListener(this);
	}

	String text(String name) {
		return StringUtil.getString(context, ResUtil.getStringId(context, name));
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is registered with this listener, so any other id is ignored.
		if (v.getId() != ResUtil.getId(context, "cmge_bind_email_submit")) {
			return;
		}
		String email = emailEdit.getText().toString().trim();
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			// The host is cast to Activity to show the dialog, so this page needs a host that is
			// an Activity.
			EmailDialogs.showEmailFormatError((Activity) host);
		} else if (!NetworkUtil.isConnected(context)) {
			host.showMessage(text("cmge_no_netwrok_connected"));
		} else {
			bindTask = new BindEmailTask(this, email);
			bindTask.execute();
			host.showLoading();
		}
	}

	@Override
	public void onCancel(boolean interrupt) {
		if (bindTask != null) {
			bindTask.cancel(interrupt);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		host.setTitle(View.VISIBLE, text("cmge_bind_title"));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		host.setTitle(View.GONE, "");
		super.onDetachedFromWindow();
	}
}
