/* Stand-in for the Fortumo Android billing library: logs the calls; a payment answers unpaid unless a test called setPaid(true). */
package mp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MpUtils {
	private static boolean paid;

	/** Gets the outcome of makePayment, on the main thread. */
	public interface PaymentListener {
		void onPaymentResult(boolean paid, String message);
	}

	/** Test hook: whether the following payments succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void enablePaymentBroadcast(Context context, String permission) {
		Log.i("MpUtils", "payment broadcast enabled with " + permission);
	}

	/** Asks for one payment; a missing service id or secret fails. */
	public static void makePayment(final Activity activity, final String serviceId, String appSecret,
			final String productName, final PaymentListener listener) {
		final boolean ok = paid && serviceId != null && serviceId.length() > 0
				&& appSecret != null && appSecret.length() > 0;
		final String message = ok ? "Payment completed" : "Payment not completed";
		Log.i("MpUtils", "makePayment " + serviceId + " " + productName + ": " + message);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onPaymentResult(ok, message);
			}
		});
	}
}
