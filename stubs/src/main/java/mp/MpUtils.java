/* Stand-in for the Fortumo Android billing library: records the calls; a payment answers unpaid unless a test called setPaid(true). */
package mp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MpUtils {
	/** The permission given to enablePaymentBroadcast, null while not enabled. */
	public static String broadcastPermission;
	/** Each payment asked for, "serviceId,productName". */
	public static final List<String> payments = Collections.synchronizedList(new ArrayList<String>());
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
		broadcastPermission = permission;
		Log.i("MpUtils", "payment broadcast enabled with " + permission);
	}

	/** Asks for one payment; a missing service id or secret fails. */
	public static void makePayment(final Activity activity, final String serviceId, String appSecret,
			final String productName, final PaymentListener listener) {
		payments.add(serviceId + "," + productName);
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
