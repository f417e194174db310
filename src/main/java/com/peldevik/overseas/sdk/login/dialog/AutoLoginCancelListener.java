/*
 * Cancel listener for the auto-login dialog that records the abort in the static
 * LoginView.autoLoginAborted flag, which other code can read once the dialog has closed.
 */
package com.peldevik.overseas.sdk.login.dialog;

import android.content.DialogInterface;

import com.peldevik.overseas.sdk.login.view.LoginView;

class AutoLoginCancelListener implements DialogInterface.OnCancelListener {
	final AutoLoginDialog dialog;
	
	AutoLoginCancelListener(AutoLoginDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		LoginView.autoLoginAborted = true;
	}
}
