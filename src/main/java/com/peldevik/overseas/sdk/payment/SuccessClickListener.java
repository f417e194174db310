/*
 * Closes the success dialog, passes the original result with status 0 to the shared listener, and
 * finishes the pay screen.
 */
package com.peldevik.overseas.sdk.payment;

import android.view.View;

import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;

class SuccessClickListener implements View.OnClickListener {
	final PayActivity activity;
	final PayCallbackInfo info;

	SuccessClickListener(PayActivity activity, PayCallbackInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View arg0) {
		activity.alertDialog.cancel();
		// The listener is static and stays null if launch was given none.
		if (PayActivity.payListener != null) {
			PayActivity.payListener.onPayFinish(info);
		}
		activity.finish();
	}
}
