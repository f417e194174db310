/*
 * Plays through the start of the game by hand and prints each screen instead of asserting. The
 * game asks for the login page through TexasSdkHelper, and a guest logs in with the fast button. A
 * recharge then runs through PayActivity and, if it starts one, PurchaseActivity. The game-side
 * calls, the server's pay list requests and the last Texas log line are printed along the way;
 * DemoStart reuses next and print.
 */
package com.peldevik.gplay.texas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.googleplay.PurchaseActivity;
import com.peldevik.overseas.sdk.utils.ResUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * A try, not a test: starts the game as README says and plays the C++ game's part through
 * TexasSdkHelper's static entry points, printing what the screen shows.
 */
public class GameStart extends TexasTestBase {

	@Test
	public void start() throws Exception {
		AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
		print("The game started", game);

		TexasSdkHelper.showLoginView(1);
		final LoginActivity login = next(game, LoginActivity.class);
		// Waits until the resource id resolves and the fast-login button is in the view tree.
		waitFor(() -> ResUtil.getId(login, "cmge_texas_login_fast_btn") != 0
				&& login.findViewById(ResUtil.getId(login, "cmge_texas_login_fast_btn")) != null);
		print("The game asked for the login page", login);

		// Moves the main looper's clock on two seconds before the click.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		click(login.findViewById(ResUtil.getId(login, "cmge_texas_login_fast_btn")));
		waitFor(() -> JavaCallCpp.calls.contains("loginFinish()"));
		System.out.println("\n== The guest logged in; the game received: " + JavaCallCpp.calls);

		TexasSdkHelper.fastCharge(com.peldevik.overseas.sdk.common.data.LocalUserStore.getUserId(game), "12087644", "guest1", 7);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		PayActivity pay = next(game, PayActivity.class);
		// PayActivity either starts a purchase activity or finishes, and either one ends the wait.
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null || pay.isFinishing());
		System.out.println("\n== Recharge asked the server: " + server.payListRequests);
		Intent purchase = shadowOf(pay).peekNextStartedActivity();
		if (purchase != null) {
			Robolectric.buildActivity(PurchaseActivity.class, purchase).setup();
			waitFor(() -> true);
		}
		java.util.List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("Texas");
		System.out.println("== Google Play was asked for (sku payload): " + com.android.vending.billing.PlayBilling.purchases);
		System.out.println("== The game's pay listener: " + log.get(log.size() - 1).msg);
	}

	/** The activity that `from` started last, created and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Pops the next queued intent, so calls must follow the order in which the activities were
		// started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Prints the texts of the visible views of the activity's screen. */
	static void print(String title, Activity activity) {
		System.out.println("\n== " + title + ": " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// An invisible view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + (view instanceof EditText ? " [" : " \"")
					+ ((TextView) view).getText() + (view instanceof EditText ? "]" : "\""));
		} else if (!(view instanceof ViewGroup) || view.getId() != View.NO_ID && view.getClass() != android.widget.LinearLayout.class) {
			System.out.println(indent + view.getClass().getSimpleName());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
