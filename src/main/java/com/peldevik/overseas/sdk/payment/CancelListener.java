/*
 * Handles cancelling the loading dialog shown while the pay list is fetched: it stops the pending
 * task, reports a failed payment to the shared static listener and closes the pay screen.
 */
package com.peldevik.overseas.sdk.payment;

import android.content.DialogInterface;

import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.utils.ResUtil;

class CancelListener implements DialogInterface.OnCancelListener {

	final PayActivity activity;

	CancelListener(final PayActivity aActivity) {
		this.activity = aActivity;
	}

	@Override
	public void onCancel(DialogInterface aDialog) {
		if (null != activity.payTask) {
			activity.payTask.cancel(true);
		}
		PayCallbackInfo callBackInfo = new PayCallbackInfo();
		// -1 is the same failure code that PayActivity.goBack and showPayResult use.
		callBackInfo.statusCode = -1;
		callBackInfo.feePointId = activity.payInfo.getFeePointId();
		callBackInfo.desc = activity.getResources().getString(
				ResUtil.getStringId(activity.activity, "cmge_pay_fail"));

		if (PayActivity.payListener != null) {
			PayActivity.payListener.onPayFinish(callBackInfo);
		}

		activity.finish();
	}
}
