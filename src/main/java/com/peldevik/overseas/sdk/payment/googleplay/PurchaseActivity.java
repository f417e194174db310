/*
 * Starts a Google Play purchase of the fee point from a new activity. When PlayBilling reports
 * back, it builds a PayCallbackInfo carrying either status 0 with the success text or -1 with the
 * failure text, gives it to the listener and finishes. launch() hands the PayInfo and listener
 * over through static fields that onCreate reads, so launch must run before the activity is
 * created.
 */
package com.peldevik.overseas.sdk.payment.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.PlayBilling;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.payment.CmgePayListener;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.payment.common.entity.PayInfo;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Buys the fee point through Google Play billing, with the game's pass-through info as the
 * purchase's payload, reports the result to the listener and finishes.
 */
public class PurchaseActivity extends Activity {

	/** Kept statically, like PayActivity's listener, for the new instance to read. */
	static PayInfo payInfo;
	static CmgePayListener payListener;

	public static void launch(Context aContext, PayInfo aPayInfo,
			CmgePayListener aListener) {
		payInfo = aPayInfo;
		payListener = aListener;
		Intent intent = new Intent(aContext, PurchaseActivity.class);
		// aContext may be any Context, and starting an activity from outside an activity needs a
		// new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		aContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		// Copied to locals so the callback keeps the values of this launch even if a later launch
		// replaces the static fields.
		final PayInfo info = payInfo;
		final CmgePayListener listener = payListener;
		// Without a PayInfo there is nothing to buy, so the activity closes without telling any
		// listener.
		if (info == null) {
			finish();
			return;
		}
		PlayBilling.purchase(this, info.getFeePointId(), info.getCallBackInfo(),
				new PlayBilling.PurchaseListener() {
					public void onPurchaseFinished(boolean aPaid, String aMessage) {
						PayCallbackInfo result = new PayCallbackInfo();
						result.feePointId = info.getFeePointId();
						if (aPaid) {
							result.statusCode = 0;
							result.desc = String.format(StringUtil.getString(PurchaseActivity.this, ResUtil.getStringId(PurchaseActivity.this, "cmge_pay_success")), "");
						} else {
							result.statusCode = -1;
							result.desc = StringUtil.getString(PurchaseActivity.this, ResUtil.getStringId(PurchaseActivity.this, "cmge_pay_fail"));
						}
						if (listener != null) {
							listener.onPayFinish(result);
						}
						finish();
					}
				});
	}
}
