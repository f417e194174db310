/*
 * Tests the SDK login page and the game's login entry points end to end against the test server.
 * Helpers open LoginActivity from the queued intent and wait until its init shows either the error
 * text or the account form, then fill in and submit that form. Seeded server accounts and saved
 * local records set up each case. Results arrive as JavaCallCpp calls for the game or as
 * LoginResult objects through sdkCallback.
 */
package com.peldevik.gplay.texas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.peldevik.overseas.sdk.CmgeSdkManager;
import com.peldevik.overseas.sdk.ILoginCallback;
import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.core.config.LoginConstants;
import com.peldevik.overseas.sdk.login.DragonController;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.account.AccountDatabase;
import com.peldevik.overseas.sdk.login.account.AccountFileEntry;
import com.peldevik.overseas.sdk.login.account.AccountFileStore;
import com.peldevik.overseas.sdk.login.account.AccountRecord;
import com.peldevik.overseas.sdk.login.dialog.AutoLoginDialog;
import com.peldevik.overseas.sdk.login.view.LoginView;
import com.peldevik.overseas.sdk.utils.ResUtil;
import com.peldevik.stubs.StubServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The SDK login and the game's login entry points, run against the stand-in server. */
public class LoginFlowTest extends TexasTestBase {
	/**
	 * The submit button exists only once init has succeeded, so tests use it to tell success from
	 * the error page.
	 */
	static final String SUBMIT = "cmge_texas_account_submit";
	final List<LoginResult> results = new ArrayList<LoginResult>();
	/**
	 * Keeps each LoginResult in arrival order; the code and message are ignored.
	 */
	final ILoginCallback sdkCallback = (code, msg, r) -> results.add(r);

	/** The game (started once) asks for the login page with video state v. */
	LoginActivity game(int v) throws Exception {
		// The game activity is built once, so later calls reuse it.
		if (AppActivity.getAppActivity() == null) {
			Robolectric.buildActivity(AppActivity.class).setup();
		}
		TexasSdkHelper.showLoginView(v);
		// Runs the posted request so the login intent is queued before it is popped.
		shadowOf(getMainLooper()).idle();
		return open(shadowOf(app).getNextStartedActivity());
	}

	/** Starts the LoginActivity of the intent and waits for its init to end. */
	LoginActivity open(Intent intent) throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// Either outcome of init ends the wait.
		waitFor(() -> v(a, "cmge_login_error_tv").isShown() || v(a, SUBMIT) != null);
		return a;
	}

	static View v(Activity a, String id) {
		return a.findViewById(ResUtil.getId(a, id));
	}

	static String field(Activity a, String id) {
		return ((TextView) v(a, id)).getText().toString();
	}

	static void tap(Activity a, String id) {
		// Advances the main looper two seconds before every click.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		click(v(a, id));
	}

	void submit(Activity a, String user, String password) {
		((TextView) v(a, "cmge_texas_login_username_et")).setText(user);
		((TextView) v(a, "cmge_texas_login_passwd_et")).setText(password);
		tap(a, SUBMIT);
	}

	String text(String name) {
		return app.getString(ResUtil.getStringId(app, name));
	}

	void account(String name, String password) {
		StubServer.Account x = new StubServer.Account();
		// Every seeded account gets user id 500, which the loginCallBack checks below expect.
		x.userId = 500;
		x.username = name;
		x.password = password;
		server.accounts.put(name, x);
	}

	static AccountRecord record(String name, String password, long time) {
		AccountRecord r = new AccountRecord();
		r.username = name;
		r.password = password;
		r.autoLogin = 1;
		r.time = time;
		return r;
	}

	@Test
	public void initShowsLoginPageOrError() throws Exception {
		// The init answer carries this app id, which ends up in SdkConfig.appId.
		server.facebookAppId = "777";
		LoginActivity a;
		synchronized (server.accounts) { // the stand-in holds the init answer meanwhile
			a = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// While the init answer is held back, only the loading image shows.
			assertTrue(v(a, "cmge_login_loading_img").isShown());
			assertFalse(v(a, "cmge_login_main").isShown());
		}
		LoginActivity done = a;
		waitFor(() -> v(done, SUBMIT) != null);
		assertTrue(v(a, "cmge_texas_login_fast_btn").isShown());
		assertTrue(DragonController.enabled);
		assertEquals("777", SdkConfig.appId);

		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", ex -> {
			// Answers 200 with an error result, so its text is shown as the init error.
			byte[] b = "{\"Result\":{\"a\":1,\"b\":\"Closed for maintenance\"}}".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		refusing.start();
		// The second case points at port 1 and expects the network-error text instead.
		String[][] cases = { { "http://127.0.0.1:" + refusing.getAddress().getPort() + "/sdk", "Closed for maintenance" },
				{ "http://127.0.0.1:1/sdk", text("cmge_sdk_init_network_server_error") } };
		for (String[] c : cases) {
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
					.putString("CMGE_SDK_SERVER_URL", c[0]);
			a = open(null);
			assertNull(v(a, SUBMIT));
			assertEquals(c[1], field(a, "cmge_login_error_tv"));
			// The error page offers neither back nor next.
			assertFalse(v(a, "cmge_login_footer_back").isShown() || v(a, "cmge_login_footer_next").isShown());
		}
		refusing.stop(0);
	}

	@Test
	public void accountLoginReachesGameAndIsStored() throws Exception {
		account("alice", "secret1");
		LoginActivity a = game(1);
		tap(a, "cmge_texas_login_normal_btn");
		submit(a, "ab", "secret1");
		// Format errors are toasted at once, with no request. The wrong password needs the server,
		// so its toast is awaited.
		assertEquals(text("cmge_username_format_error"), ShadowToast.getTextOfLatestToast());
		submit(a, "alice", "123");
		assertEquals(text("cmge_password_format_error"), ShadowToast.getTextOfLatestToast());
		submit(a, "alice", "secret2");
		waitFor(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network the login is refused before any request, and the game gets no
		// call.
		shadowOf(cm).setActiveNetworkInfo(null);
		submit(a, "alice", "secret1");
		assertEquals(text("cmge_no_netwrok_connected"), ShadowToast.getTextOfLatestToast());
		assertTrue(JavaCallCpp.calls.isEmpty());

		shadowOf(cm).setActiveNetworkInfo(net);
		submit(a, "alice", "secret1");
		waitFor(() -> JavaCallCpp.calls.size() == 2);
		// Expects code 0, user id 500, the name, a number, 32 hex characters and two empty fields.
		assertTrue(JavaCallCpp.calls.get(0), JavaCallCpp.calls.get(0).matches("loginCallBack\\(0,500,alice,\\d+,[0-9a-f]{32},,\\)"));
		assertEquals("loginFinish()", JavaCallCpp.calls.get(1));
		assertTrue(a.isFinishing());
		String token = server.accounts.get("alice").token;
		// The login is saved both in the account database and in the account file, with the
		// server's token.
		AccountRecord r = (AccountRecord) new AccountDatabase(app).getAll().get(0);
		assertEquals("alice/secret1/" + token, r.username + "/" + r.password + "/" + r.token);
		AccountFileEntry e = (AccountFileEntry) AccountFileStore.load(true).get(0);
		assertEquals("alice/secret1/" + token, e.username + "/" + e.password + "/" + e.token);
	}

	@Test
	public void savedAccountsFillInCountDownAndDropDown() throws Exception {
		account("alice", "secret1");
		AccountDatabase db = new AccountDatabase(app);
		db.insert(record("bob", "secret2", 1));
		// alice has the later time and is prefilled; the drop-down lists both accounts, with bob
		// at position 1.
		db.insert(record("alice", "secret1", 2));
		// Opening the page through switchLoginAccount shows no auto-login dialog.
		CmgeSdkManager.getInstance().switchLoginAccount(app, sdkCallback);
		LoginActivity a = open(shadowOf(app).getNextStartedActivity());
		assertEquals("alice", field(a, "cmge_texas_login_username_et"));
		assertNull(ShadowDialog.getLatestDialog());
		click(v(a, "cmge_texas_login_normal_btn"));
		tap(a, "cmge_texas_login_down_container");
		ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("bob", field(a, "cmge_texas_login_username_et"));
		assertEquals("secret2", field(a, "cmge_texas_login_passwd_et"));

		for (String at : new String[] { "3", "1" }) { // closed at once, and during the last second
			game(1);
			android.app.Dialog d = ShadowDialog.getLatestDialog();
			// Waits for the countdown to reach the given second, then cancels it.
			waitFor(() -> at.equals(((TextView) d.findViewById(ResUtil.getId(app, "cmge_autologin_seconds_tv"))).getText().toString()));
			click(d.findViewById(ResUtil.getId(app, "cmge_texas_base_dialog_btn")));
			// The abort flag is reset once the cancel is handled; after that the latest dialog is
			// closed and the game has received no login.
			waitFor(() -> !LoginView.autoLoginAborted);
			assertFalse(ShadowDialog.getLatestDialog().isShowing()); // a login would show its loading dialog
			assertTrue(JavaCallCpp.calls.isEmpty());
		}

		// Left alone, the countdown logs alice in.
		game(1);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> JavaCallCpp.calls.size() == 2);
		assertTrue(JavaCallCpp.calls.get(0).startsWith("loginCallBack(0,500,alice,"));
	}

	@Test
	public void oneKeyLoginGetsGuestAccount() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		TexasSdkHelper.loginFast(1);
		shadowOf(getMainLooper()).idle();
		LoginActivity a = open(shadowOf(app).getNextStartedActivity());
		tap(a, "cmge_texas_login_fast_btn");
		waitFor(() -> JavaCallCpp.calls.size() == 2);
		int id = server.accounts.get("guest1").userId;
		// The fast button creates a guest1 account and then saves the bind login mode.
		assertTrue(JavaCallCpp.calls.get(0).startsWith("loginCallBack(0," + id + ",guest1,"));
		assertEquals(LoginConstants.MODE_BIND, SdkConfig.getLoginMode(app));
	}

	@Test
	public void facebookLoginThenCountdownLogsInAgain() throws Exception {
		com.facebook.StandIn.setUser("4242", "Ann");
		// The first pass logs in with the fc button and creates the account; the second pass is
		// done by the auto-login dialog for the same account.
		for (int i = 0; i < 2; i++) {
			CmgeSdkManager.getInstance().launchLoginActivity(app, sdkCallback);
			LoginActivity a = open(shadowOf(app).getNextStartedActivity());
			if (i == 0) {
				tap(a, "cmge_texas_login_fc_btn");
			} else {
				assertTrue(ShadowDialog.getLatestDialog() instanceof AutoLoginDialog);
			}
			int n = i + 1;
			waitFor(() -> results.size() == n);
			LoginResult r = results.get(i);
			assertEquals(server.accounts.get("fb_4242").userId, r.userId);
			// 1 - i expects a new account on the first pass (1) and an existing one on the second
			// (0); both passes leave the auto login mode saved.
			assertEquals(1 - i, r.isNewAccount);
			assertEquals(LoginConstants.MODE_AUTO, SdkConfig.getLoginMode(app));
		}
	}

	@Test
	public void backExitsAndVideoFollowsLogin() throws Exception {
		LoginActivity a = game(1);
		a.onBackPressed();
		// Back on the login page tells the game to exit and closes the page.
		assertEquals("[exit()]", JavaCallCpp.calls.toString());
		assertTrue(a.isFinishing());

		JavaCallCpp.calls.clear();
		a = game(0);
		// With video state 0, the login sends only loginCallBack and starts PlayvodActivity.
		// loginFinish() follows when the video completes, which also finishes the video activity.
		tap(a, "cmge_texas_login_fast_btn");
		waitFor(() -> JavaCallCpp.calls.size() == 1);
		shadowOf(getMainLooper()).idle();
		Activity video = Robolectric.buildActivity(PlayvodActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals(1, JavaCallCpp.calls.size());
		VideoView view = (VideoView) ((android.view.ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertEquals("loginFinish()", JavaCallCpp.calls.get(1));
		assertTrue(video.isFinishing());
	}
}
