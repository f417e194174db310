/*
 * Before each test, static singletons and recorded calls are reset by reflection, a StubServer
 * starts on a free port, the package gets a signature, and every server URL in its metaData points
 * at that server; the server stops after the test. waitFor and click drive the main looper for the
 * tests. Because the URLs live in the package's metaData, a test can redirect a single setting, or
 * stop the server early.
 */
package com.peldevik.gplay.texas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.peldevik.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Starts the stand-in server, points the app's server settings at it, and gives every test the
 * fresh process state that a real start has (the sandbox keeps statics between tests).
 */
@RunWith(TexasTestRunner.class)
public abstract class TexasTestBase {
	/**
	 * A new server for each test. Tests may stop it early, and stopServer stops it again at the
	 * end.
	 */
	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		// Runs first, so nothing from an earlier test remains when this test starts using the SDK.
		resetStatics();
		app = RuntimeEnvironment.getApplication();
		// Port 0 picks a free port, and url builds addresses on it.
		server = new StubServer(0).start();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// An installed app is signed; the SDK shows its key hash.
		info.signatures = new Signature[] { new Signature("3082010a0282010100c0ffee") };
		Bundle meta = info.applicationInfo.metaData;
		// Each setting maps to a path on the test server. The image upload URL and the image
		// upload test URL share one path.
		meta.putString("CMGE_SDK_SERVER_URL", server.url("/sdk"));
		meta.putString("CMGE_TERMS_URL", server.url("/terms.html"));
		meta.putString("TEXAS_PUSH_CHECK_URL", server.url("/push/pushcheck"));
		meta.putString("TEXAS_IMG_UPLOAD_URL", server.url("/texas-img-up/fm/"));
		meta.putString("TEXAS_IMG_UPLOAD_TEST_URL", server.url("/texas-img-up/fm/"));
		meta.putString("TEXAS_XSOLLA_TOKEN_URL", server.url("/xsolla/token"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the main looper until the condition holds; work on other threads (HTTP) gets up to 10 s.
	 */
	protected static void waitFor(Check check) throws Exception {
		// A 10000 ms deadline. Each pass idles, checks, then sleeps 20 ms. The check runs at least
		// once, so an always-true check just idles once.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.ok()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	/** Taps the view as a user does, who can tap only what shows, and runs what the tap posted. */
	protected static void click(View view) {
		// Fails the test when the view is not shown.
		assertTrue("tapped a view that doesn't show", view.isShown());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(android.app.Activity activity, String id) {
		click(activity.findViewById(com.peldevik.overseas.sdk.utils.ResUtil.getId(activity, id)));
	}

	protected interface Check {
		boolean ok() throws Exception;
	}

	/**
	 * Sets a static field, private ones included, of the named class; null as the target works
	 * only for static fields.
	 */
	private static void set(String className, String field, Object value) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Clears singletons and flags in SDK, game and support-library classes. lastClick is set to
	 * Long.MIN_VALUE / 2, which is far in the past, and the current time minus that value still
	 * fits in a long.
	 */
	private static void resetStatics() throws Exception {
		String sdk = "com.peldevik.overseas.sdk.";
		set(sdk + "login.account.SessionManager", "instance", null);
		set(sdk + "login.net.ApiClient", "instance", null);
		set(sdk + "login.DragonController", "instance", null);
		set(sdk + "login.DragonController", "enabled", false);
		set(sdk + "common.data.SdkConfig", "appId", "");
		set(sdk + "common.util.SdkStarter", "lastClick", Long.MIN_VALUE / 2);
		set(sdk + "login.LoginActivity", "loginCallback", null);
		set(sdk + "login.LoginActivity", "autoLoginDisabled", false);
		set(sdk + "login.view.LoginView", "autoLoginAborted", false);
		set(sdk + "login.ManagementCenterActivity", "openedFromButton", false);
		set(sdk + "payment.PayActivity", "payListener", null);
		set("com.peldevik.gplay.texas.TexasSdkHelper", "instance", null);
		set("com.peldevik.gplay.texas.AppActivity", "instance", null);
		set("com.peldevik.gplay.texas.AppActivity", "userId", 0);
		set("com.peldevik.gplay.texas.RecorderHelper", "instance", null);
		set("android.support.v4.content.LocalBroadcastManager", "mInstance", null);
		// Empties the recorders and payment flags that tests count on, so every count starts from
		// zero and every payment starts unpaid.
		com.facebook.StandIn.reset();
		JavaCallCpp.calls.clear();
		com.adjust.sdk.Adjust.events.clear();
		com.adjust.sdk.Adjust.revenues.clear();
		mp.MpUtils.setPaid(false);
		com.android.vending.billing.PlayBilling.setPaid(false);
		com.android.vending.billing.PlayBilling.purchases.clear();
	}
}
