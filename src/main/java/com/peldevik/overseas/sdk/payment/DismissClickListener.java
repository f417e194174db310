/*
 * Closes the failure result dialog, leaving the pay screen open and the listener uncalled.
 */
package com.peldevik.overseas.sdk.payment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final PayActivity activity;

	DismissClickListener(PayActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		activity.alertDialog.dismiss();
	}
}
