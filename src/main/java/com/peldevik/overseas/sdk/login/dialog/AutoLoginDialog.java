/*
 * Auto-login prompt built on TexasBaseDialog. It swaps its own layout into the content area, shows
 * a count of seconds, and marks auto-login as aborted when the dialog is cancelled.
 */
package com.peldevik.overseas.sdk.login.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class AutoLoginDialog extends TexasBaseDialog {
	public View autoLoginView;
	private TextView secondsText;
	
	public AutoLoginDialog (Context context) {
		super(context);
		
		autoLoginView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "cmge_auto_login_dialog_v"), null);
		setContent(autoLoginView);
		secondsText = (TextView)findViewById(ResUtil.getId(context, "cmge_autologin_seconds_tv"));
		setConfirmText(StringUtil.getString(getContext(), ResUtil.getStringId(getContext(), "cmge_cancel")));
		// The listener is pushed above the base TexasBaseCancelListener. A close click runs it
		// first, then cancel(), which fires the cancel listener set below.
		addCallback(new AutoLoginClickListener(this));
		setOnCancelListener(new AutoLoginCancelListener(this));
	}
	
	public void setSeconds (int seconds) {
		// The int is turned into a string first, because setText(int) would treat the number as a
		// resource id.
		secondsText.setText(""+seconds);
	}
}
