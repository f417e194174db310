package com.peldevik.overseas.sdk;

import android.content.DialogInterface;

/**
 * Confirming the quit closes the demo; onDestroy then quits the SDK.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

	final CmgeSdkDemo demo;

	ExitConfirmListener(CmgeSdkDemo demo) {
		this.demo = demo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		demo.finish();
	}
}
