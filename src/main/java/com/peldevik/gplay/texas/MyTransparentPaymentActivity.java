/*
 * Reads the order extras from the launching intent, hands the service id, secret and order id to
 * the payment library's makePayment, and waits for its listener. The listener turns the billed
 * flag into a text message, broadcasts it inside this app, then closes the activity. firstCharge
 * is read but only logged.
 */
package com.peldevik.gplay.texas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import mp.MpUtils;

/**
 * Pays an order through Fortumo, then sends the result as the local broadcast
 * "Fortumo-Billing-Result" (extra "pay_result") and closes. Extras: serverid, order_id, secret,
 * firstCharge.
 */
public class MyTransparentPaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String serviceId = in.getStringExtra("serverid");
		// Final because the anonymous listener below captures it to name the order in the result
		// text.
		final String orderId = in.getStringExtra("order_id");
		String secret = in.getStringExtra("secret");
		int firstCharge = in.getIntExtra("firstCharge", 0);
		TexasUtils.DebugLog("Fortumo pay service:" + serviceId + " order:" + orderId + " firstCharge:" + firstCharge);
		MpUtils.makePayment(this, serviceId, secret, orderId, new MpUtils.PaymentListener() {
			@Override
			public void onPaymentResult(boolean billed, String message) {
				TexasUtils.DebugLog("Fortumo pay result:" + billed + " " + message);
				Intent result = new Intent("Fortumo-Billing-Result");
				// Receivers get text, not a flag: billed true for order "A1" gives "Payment
				// succeeded, order A1", false gives "Payment failed, order A1".
				result.putExtra("pay_result", (billed ? "Payment succeeded, order " : "Payment failed, order ") + orderId);
				LocalBroadcastManager.getInstance(MyTransparentPaymentActivity.this).sendBroadcast(result);
				// Closed only after the broadcast is sent, so the result leaves before the
				// activity goes away.
				finish();
			}
		});
	}
}
