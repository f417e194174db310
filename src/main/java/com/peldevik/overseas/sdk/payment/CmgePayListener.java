package com.peldevik.overseas.sdk.payment;

import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;

/**
 * Told once how a payment ended.
 */
public interface CmgePayListener {

	/**
	 * @param aInfo status 0 paid, -1 failed or left; the text to show and the fee point id
	 */
	void onPayFinish(PayCallbackInfo aInfo);
}
