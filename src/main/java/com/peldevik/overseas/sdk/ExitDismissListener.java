package com.peldevik.overseas.sdk;

import android.content.DialogInterface;

/**
 * Cancel on the quit question keeps the demo open.
 */
class ExitDismissListener implements DialogInterface.OnClickListener {

	final CmgeSdkDemo demo;

	ExitDismissListener(CmgeSdkDemo demo) {
		this.demo = demo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
