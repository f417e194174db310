/*
 * Holds the demo activity and, on each payment finish, shows a toast joining the status code, the
 * fee point id in brackets, and the description.
 */
package com.peldevik.overseas.sdk;

import com.peldevik.overseas.sdk.payment.CmgePayListener;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;

/**
 * Shows the demo's pay result as a toast.
 */
class PayCallback implements CmgePayListener {

	final CmgeSdkDemo demo;

	PayCallback(CmgeSdkDemo demo) {
		this.demo = demo;
	}

	@Override
	public void onPayFinish(PayCallbackInfo info) {
		demo.showToast("Demo: 支付结果 " + info.statusCode + " [" + info.feePointId + "] " + info.desc);
	}
}
