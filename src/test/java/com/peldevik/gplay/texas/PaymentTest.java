/*
 * Runs payments from the game activity through PayActivity and on to PurchaseActivity, then checks
 * the callback results and the purchases that PlayBilling recorded. Each pay call passes
 * results::add as the listener, so every callback appends to results, and lastResult reads the
 * newest entry. The next helper links the activities by taking the intent that the previous
 * activity started and building that activity from it. Other tests check the messages for bad
 * pay-list answers, the Xsolla token page and its network toast, and the result toasts from
 * fortumoPayment.
 */
package com.peldevik.gplay.texas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.vending.billing.PlayBilling;
import com.peldevik.overseas.sdk.CmgeSdkManager;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.payment.googleplay.PurchaseActivity;
import com.peldevik.overseas.sdk.utils.ResUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class PaymentTest extends TexasTestBase {
	/**
	 * Callback results in arrival order. Tests compare its size before and after a step to know
	 * that exactly one new callback arrived.
	 */
	List<PayCallbackInfo> results = new ArrayList<>();

	AppActivity game() {
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * Takes the oldest started intent that has not yet been read and asserts its target class. It
	 * then builds that activity with the intent, so the extras reach it. Successive calls
	 * therefore see successive starts.
	 */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * The installed package's mutable metaData. The SDK reads its server URLs from here, so a
	 * change made here redirects the requests that follow.
	 */
	android.os.Bundle meta() {
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	PayActivity pay(AppActivity game) {
		// The feePointId "p1" and the passthrough "{}" given here come back in lastResult and in
		// each PlayBilling purchase entry, for example "p1 {}".
		CmgeSdkManager.getInstance().pay(game, "0", "texasServer", "7", "bob", "p1", "Recharge", "{}", results::add);
		return next(game, PayActivity.class);
	}

	void lastResult(int status, String desc) {
		PayCallbackInfo r = results.get(results.size() - 1);
		assertEquals(status, r.statusCode);
		assertEquals(desc, r.desc);
		assertEquals("p1", r.feePointId);
	}

	@Test
	public void sdkPayHandsTheGooglePlayChannelToThePurchase() throws Exception {
		// A logged-in user is needed before pay reaches the purchase.
		CenterTest.login("bob123", 1);
		AppActivity game = game();
		PayActivity pay = pay(game);
		// PayActivity finishes by itself once the channel list has loaded. Its loading dialog, the
		// first one shown, is gone by then.
		waitFor(pay::isFinishing);
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		Intent i = shadowOf(pay).getNextStartedActivity();
		// The same intent is used twice. The first run, while PlayBilling is unpaid, reports -1
		// "Payment failed.", and the run after setPaid(true) reports 0. Both runs are logged as
		// purchases.
		Robolectric.buildActivity(PurchaseActivity.class, i).setup();
		waitFor(() -> results.size() == 1);
		lastResult(-1, "Payment failed.");
		PlayBilling.setPaid(true);
		Robolectric.buildActivity(PurchaseActivity.class, i).setup();
		waitFor(() -> results.size() == 2);
		lastResult(0, "Payment succeeded");
		assertEquals("[p1 {}, p1 {}]", PlayBilling.purchases.toString());
	}

	/**
	 * The body that the local HttpServer returns for every request in the bad-pay-list test. Each
	 * case sets it.
	 */
	String answer;

	@Test
	public void badPayListShowsMessageAndBackOrCancelReportsFailure() throws Exception {
		AppActivity game = game();
		// With the default server stopped, the first case (null answer) keeps the old URL and its
		// request fails.
		server.stop();
		// Port 0 lets the system choose a free port, which is read back through
		// getAddress().getPort().
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			byte[] b = answer.getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		String fail = "Could not load the payment methods. Please try again later.";
		// Each pair is a server answer and the message expected for it. Status 1 shows the
		// server's own message. An empty channel list, a list with only typeId 3, and typeId 51
		// listed twice all show the generic text.
		String[][] cases = { { null, fail }, { "{status:1,message:'Closed'}", "Closed" },
				{ "{status:0,data:{channels:[]}}", fail }, { "{status:0,data:{channels:[{typeId:3}]}}", fail },
				{ "{status:0,data:{channels:[{typeId:51},{typeId:51}]}}", fail } };
		for (String[] c : cases) {
			if (c[0] != null) {
				answer = c[0];
				meta().putString("CMGE_SDK_SERVER_URL", "http://127.0.0.1:" + s.getAddress().getPort());
			}
			PayActivity pay = pay(game);
			// Taken before the back press, so the assertion below proves that exactly one failure
			// callback was added.
			int n = results.size();
			waitFor(() -> pay.findViewById(ResUtil.getId(pay, "cmge_message_tv")) != null);
			assertEquals(c[1], ((TextView) pay.findViewById(ResUtil.getId(pay, "cmge_message_tv"))).getText().toString());
			pay.onBackPressed();
			assertTrue(pay.isFinishing());
			lastResult(-1, "Payment failed.");
			assertEquals(n + 1, results.size());
		}
		// A final payment is cancelled through its latest dialog instead of the back key. Idling
		// runs the cancel handling before the checks.
		PayActivity pay = pay(game);
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pay.isFinishing());
		lastResult(-1, "Payment failed.");
		s.stop(0);
	}

	@Test
	public void rechargeHandsPassThroughInfoToThePurchase() throws Exception {
		CenterTest.login("bob123", 1);
		AppActivity game = game();
		// Sale 5 adds "tsid":5 to the passthrough JSON, and -1 leaves tsid out. Both purchases
		// carry feepoint 2 and pkgid p1.
		for (int sale : new int[] { 5, -1 }) {
			TexasSdkHelper.fastCharge(7, "p1", "bob", sale);
			// Lets the main looper run so that the PayActivity start is recorded before next reads
			// it.
			shadowOf(Looper.getMainLooper()).idle();
			PayActivity pay = next(game, PayActivity.class);
			waitFor(pay::isFinishing);
			Robolectric.buildActivity(PurchaseActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
		}
		assertEquals("[p1 {\"feepoint\":2,\"pkgid\":\"p1\",\"tsid\":5}, p1 {\"feepoint\":2,\"pkgid\":\"p1\"}]",
				PlayBilling.purchases.toString());
	}

	/**
	 * Assumes the dialog's content holds a WebView as its first child, and returns the last URL
	 * that WebView loaded.
	 */
	static String loaded(Dialog d) {
		return shadowOf((WebView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void xsollaShopShowsThePayPageForTheToken() throws Exception {
		CenterTest.login("bob123", 1);
		AppActivity game = game();
		TexasSdkHelper.goXsollaPayment(com.peldevik.overseas.sdk.common.data.LocalUserStore.getUserId(app));
		// Two dialogs appear: a ProgressDialog that is hidden once the token arrives, then the
		// page dialog with a 32-hex-digit access token.
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
		Dialog spinner = ShadowDialog.getShownDialogs().get(0);
		assertTrue(spinner instanceof android.app.ProgressDialog && !spinner.isShowing());
		assertTrue(loaded(ShadowDialog.getLatestDialog()).matches("https://secure\\.xsolla\\.com/paystation2/\\?access_token=[0-9a-f]{32}"));
		// An explicit token "tk" with true opens ShopWebActivity on the sandbox page for that
		// token.
		game.gotoShopActivity("tk", true);
		WebView web = (WebView) ((ViewGroup) next(game, ShopWebActivity.class).findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://sandbox-secure.xsolla.com/paystation2/?access_token=tk", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void xsollaWithoutTokenShowsNetworkToast() throws Exception {
		game();
		// no token for user 0; an HTML page for bad JSON; then no server
		for (int k = 0; k < 3; k++) {
			if (k == 1) {
				meta().putString("TEXAS_XSOLLA_TOKEN_URL", server.url("/terms.html"));
			} else if (k == 2) {
				server.stop();
			}
			TexasSdkHelper.goXsollaPayment(0);
			// A final copy of k + 1 for the lambda: each round adds exactly one toast.
			int n = k + 1;
			waitFor(() -> ShadowToast.shownToastCount() == n);
			assertEquals("Please check you network!", ShadowToast.getTextOfLatestToast());
			// The loading dialog is hidden after each failure as well.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void fortumoPaysAndTheGameToastsTheResult() throws Exception {
		// The controller is kept so that recreate can replace the activity; c.get() then returns
		// the new instance.
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		// fortumoPayment is not public, so it is reached by reflection and invoked as a static
		// method on null.
		Method m = TexasSdkHelper.class.getDeclaredMethod("fortumoPayment", String.class, String.class, String.class, int.class);
		m.setAccessible(true);
		for (String r : new String[] { "failed", "succeeded" }) {
			AppActivity game = c.get();
			int toasts = ShadowToast.shownToastCount();
			// Arguments (o1, s1, sec, 1) map to the extras order_id, serverid, secret and
			// firstCharge, as the assertion below reads back.
			m.invoke(null, "o1", "s1", "sec", 1);
			shadowOf(Looper.getMainLooper()).idle();
			Activity fm = next(game, MyTransparentPaymentActivity.class);
			assertEquals("s1 o1 sec 1", fm.getIntent().getStringExtra("serverid") + " " + fm.getIntent().getStringExtra("order_id")
					+ " " + fm.getIntent().getStringExtra("secret") + " " + fm.getIntent().getIntExtra("firstCharge", 0));
			waitFor(fm::isFinishing);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Payment " + r + ", order o1", ShadowToast.getTextOfLatestToast());
			// Exactly one toast per round. The first round fails, and setPaid(true) makes the
			// second round succeed.
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			mp.MpUtils.setPaid(true);
			// A rotation: only the new game shows the next result.
			c.recreate();
		}
	}
}
