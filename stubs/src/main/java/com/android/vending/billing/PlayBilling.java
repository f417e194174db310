/* Stand-in for Google Play in-app billing: records each purchase; it answers unpaid unless a test called setPaid(true). */
package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayBilling {
	/** The purchases asked for, in order: "sku payload". */
	public static final List<String> purchases = Collections.synchronizedList(new ArrayList<String>());
	private static boolean paid;

	/** Gets the outcome of purchase, on the main thread. */
	public interface PurchaseListener {
		void onPurchaseFinished(boolean paid, String message);
	}

	/** Test hook: whether the following purchases succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Buys one sku, carrying the developer payload; an empty sku fails. */
	public static void purchase(Activity activity, String sku, String payload, final PurchaseListener listener) {
		purchases.add(sku + " " + payload);
		final boolean ok = paid && sku != null && sku.length() > 0;
		final String message = ok ? "Purchase completed" : "Purchase not completed";
		Log.i("PlayBilling", "purchase " + sku + ": " + message);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onPurchaseFinished(ok, message);
			}
		});
	}
}
