package com.peldevik.overseas.sdk;

import android.content.DialogInterface;

/**
 * Backing out of the quit question keeps the demo open.
 */
class ExitCancelListener implements DialogInterface.OnCancelListener {

	final CmgeSdkDemo demo;

	ExitCancelListener(CmgeSdkDemo demo) {
		this.demo = demo;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
