package com.peldevik.overseas.sdk.login.dialog;

import android.view.View;

/**
 * The bottom callback of every BaseDialog: closes it after the added ones have run.
 */
class BaseDialogDefaultCallback implements View.OnClickListener {
	final BaseDialog dialog;

	BaseDialogDefaultCallback(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
