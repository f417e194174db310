/*
 * Exercises the SDK's user management center and its floating dragon icon under Robolectric, after
 * logging accounts in through the SDK's own SessionManager. The static helpers find views by
 * resource name, read the latest dialog's text, and list the views attached to the shadow window
 * manager, where the icon and its menu live; DemoTest reuses them through a static import. Each
 * test first sets the session and the saved login mode, because what the center and icon show
 * depends on both. It then builds the activity the SDK queued and drives it with clicks and touch
 * events.
 */
package com.peldevik.gplay.texas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldevik.overseas.sdk.CmgeSdkManager;
import com.peldevik.overseas.sdk.common.data.InitData;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.util.SdkStarter;
import com.peldevik.overseas.sdk.login.DragonController;
import com.peldevik.overseas.sdk.login.DragonMenuView;
import com.peldevik.overseas.sdk.login.ManagementCenterActivity;
import com.peldevik.overseas.sdk.login.account.SessionManager;
import com.peldevik.overseas.sdk.login.view.AccountManageView;
import com.peldevik.overseas.sdk.login.view.BindEmailView;
import com.peldevik.overseas.sdk.login.view.ContactView;
import com.peldevik.overseas.sdk.login.view.ModifyPasswordView;
import com.peldevik.overseas.sdk.utils.ResUtil;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class CenterTest extends TexasTestBase {
	CmgeSdkManager sdk = CmgeSdkManager.getInstance();

	/** Registers and logs the account in (a null user: a guest) on a worker thread, and saves the login mode. */
	static void login(final String user, int mode) throws Exception {
		final Context c = RuntimeEnvironment.getApplication();
		// The session calls run on their own thread and join() blocks until they end, so the
		// account exists before the login mode is saved. An exception thrown in that thread does
		// not reach the test; only later assertions can fail.
		Thread t = new Thread() {
			public void run() {
				SessionManager s = SessionManager.getInstance(c);
				if (user == null) {
					s.oneKeyLogin();
				} else {
					s.register(user, "pass12", "");
					s.login(user, "pass12", 1);
				}
			}
		};
		t.start();
		t.join();
		// Tests pass 1 or 3. centerShowsPanelsTabsAndBack shows that mode 1 opens the center with
		// the operation layout and mode 3 opens it with the info layout.
		SdkConfig.saveLoginMode(c, mode);
	}

	static View v(Activity a, String id) {
		return a.findViewById(ResUtil.getId(a, id));
	}

	ManagementCenterActivity center() {
		// getNextStartedActivity removes the intent it returns from the queue, so each call needs
		// a new openUserManagementCenter or menu choice before it.
		return Robolectric.buildActivity(ManagementCenterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	static View page(Activity a) {
		// Tests tell the panel on show apart by the class of this first child.
		return ((ViewGroup) v(a, "cmge_m_content")).getChildAt(0);
	}

	static String dialogText() {
		ViewGroup c = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(RuntimeEnvironment.getApplication(), "cmge_base_dialog_content"));
		// Returns an empty string when the latest dialog has no content container.
		return c == null ? "" : ((TextView) c.getChildAt(0)).getText().toString();
	}

	@Test
	public void centerShowsPanelsTabsAndBack() throws Exception {
		login("alice1", 1);
		sdk.openUserManagementCenter(app);
		ManagementCenterActivity a = center();
		assertTrue(page(a) instanceof AccountManageView);
		assertEquals(View.VISIBLE, v(a, "cmge_mc_acct_operation_layout").getVisibility());
		assertEquals(View.GONE, v(a, "cmge_mc_acct_info_layout").getVisibility());
		assertTrue(v(a, "cmge_menu_acct").isSelected());
		click(a, "cmge_menu_serv");
		assertTrue(page(a) instanceof ContactView);
		assertTrue(v(a, "cmge_menu_serv").isSelected() && !v(a, "cmge_menu_acct").isSelected());
		click(a, "cmge_menu_acct");
		assertTrue(page(a) instanceof AccountManageView && v(a, "cmge_menu_acct").isSelected());
		// The modify-password page sits on top of the account page, so the first back returns to
		// the account page and the second finishes the activity.
		click(a, "cmge_mc_modify_layout");
		assertTrue(page(a) instanceof ModifyPasswordView);
		click(a, "cmge_back");
		assertTrue(page(a) instanceof AccountManageView);
		click(a, "cmge_back");
		assertTrue(a.isFinishing());
		// Only the login mode changes here, with the same session, and the two layouts swap.
		SdkConfig.saveLoginMode(app, 3);
		sdk.openUserManagementCenter(app);
		a = center();
		assertEquals(View.VISIBLE, v(a, "cmge_mc_acct_info_layout").getVisibility());
		assertEquals(View.GONE, v(a, "cmge_mc_acct_operation_layout").getVisibility());
	}

	@Test
	public void bindEmailBindsAndRefuses() throws Exception {
		login("bob123", 1);
		// Gives another account this address on the server, so binding it to alice1 later is
		// refused.
		server.accounts.get("bob123").email = "used@mail.com";
		login("alice1", 1);
		sdk.openUserManagementCenter(app);
		ManagementCenterActivity a = center();
		click(a, "cmge_mc_bind_layout");
		assertTrue(page(a) instanceof BindEmailView);
		bind(a, "bad.address");
		// A malformed address is refused without a request, so its dialog is there at once. The
		// taken address below needs the server's answer, so that dialog is awaited.
		assertEquals(a.getString(ResUtil.getStringId(a, "cmge_email_format_error")), dialogText());
		bind(a, "used@mail.com");
		waitFor(() -> "This e-mail address is already bound to another account.".equals(dialogText()));
		bind(a, "a@mail.com");
		waitFor(() -> "a@mail.com".equals(LocalUserStore.getEmail(app)));
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(app, "cmge_bind_email_tv")) != null);
		assertEquals("a@mail.com", server.accounts.get("alice1").email);
		click(ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(app, "cmge_base_dialog_btn")));
		assertTrue(page(a) instanceof AccountManageView);
		assertEquals("a@mail.com", ((TextView) v(a, "cmge_mc_binded_email_txt")).getText().toString());
		assertEquals("E-mail bound", ((TextView) v(a, "cmge_mc_bind_txt")).getText().toString());
		click(a, "cmge_mc_bind_layout");
		assertEquals("Your account is already bound to an e-mail address.", dialogText());
	}

	void bind(Activity a, String email) {
		((TextView) v(a, "cmge_bind_email_et")).setText(email);
		click(a, "cmge_bind_email_submit");
	}

	static void tap(View view) {
		// Asserting that the view is shown makes a tap on a hidden view fail. A down and an up at
		// the same point and time make a click with no movement.
		assertTrue(view.isShown());
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static List<View> windows() {
		// The dragon icon and its menu are added as window views, so this list is how the tests
		// see whether they are showing.
		return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService("window"))).getViews();
	}

	static View menu() {
		for (View m : windows()) {
			if (m instanceof DragonMenuView) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void dragonShowsTogglesMenuAndOpensCenter() throws Exception {
		DragonController d = DragonController.getInstance(app);
		login(null, 3);
		// Neither a guest login alone nor SdkStarter.start after releasing the local user store
		// makes the icon show. It appears only once both are done.
		sdk.showDragonController(app, 10, 20);
		assertFalse(windows().contains(d));
		LocalUserStore.release(app);
		SdkStarter.start(app, new InitData("1010", "1", "1.0"));
		sdk.showDragonController(app, 10, 20);
		assertFalse(windows().contains(d));
		login(null, 3);
		sdk.showDragonController(app, 10, 20);
		assertTrue(windows().contains(d));
		assertEquals(10, d.getWMParams().x);
		assertEquals(20, d.getWMParams().y);
		tap(d);
		// With the icon at x 10, the opened menu sits at x 40.
		assertEquals(40, ((DragonMenuView) menu()).getWMParams().x);
		tap(d);
		assertNull(menu());
		long t = SystemClock.uptimeMillis(); // a drag along x alone moves the icon and leaves the menu shut
		d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 105, 7, 0));
		d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 105, 7, 0));
		assertNull(menu());
		assertEquals(100, d.getWMParams().x);
		String[] items = {"account", "services", "bind"};
		Class[] pages = {AccountManageView.class, ContactView.class, BindEmailView.class};
		for (int i = 0; i < 3; i++) {
			tap(d);
			click(menu().findViewById(ResUtil.getId(app, "cmge_dragon_item_" + items[i])));
			// While the center is open, both the icon and the menu are removed.
			assertFalse(windows().contains(d) || menu() != null);
			ManagementCenterActivity a = center();
			assertTrue(pages[i].isInstance(page(a)));
			while (!a.isFinishing()) {
				a.onBackPressed();
			}
			assertTrue(windows().contains(d));
		}
		sdk.hideDragonController(app);
		assertFalse(windows().contains(d));
		// With a registered account logged in instead of a guest, the bind item is hidden.
		login("alice1", 3);
		sdk.showDragonController(app, 10, 20);
		tap(d);
		assertEquals(View.GONE, menu().findViewById(ResUtil.getId(app, "cmge_dragon_item_bind")).getVisibility());
		// After hideDragonController, closing the center does not bring the icon back.
		sdk.hideDragonController(app);
		sdk.openUserManagementCenter(app);
		center().onBackPressed();
		assertFalse(windows().contains(d));
	}

	@Test
	public void gameShowsHidesAndQuitReleases() throws Exception {
		org.robolectric.android.controller.ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		login("alice1", 1);
		SdkStarter.start(app, new InitData("1010", "1", "1.0"));
		DragonController d = DragonController.getInstance(app);
		// ChangeDragonController takes effect asynchronously, hence waitFor; 1 shows the icon and
		// 0 hides it.
		AppActivity.ChangeDragonController(1);
		waitFor(() -> windows().contains(d));
		AppActivity.ChangeDragonController(0);
		waitFor(() -> !windows().contains(d));
		AppActivity.ChangeDragonController(1);
		waitFor(() -> windows().contains(d));
		// Pausing the game hides the icon at once. Destroying the game clears the enabled flag and
		// the saved token, and a later show call adds nothing.
		c.pause();
		assertFalse(windows().contains(d));
		c.resume();
		AppActivity.ChangeDragonController(1);
		c.pause().stop().destroy();
		assertFalse(windows().contains(d) || DragonController.enabled);
		assertEquals("", LocalUserStore.getLastToken(app));
		sdk.showDragonController(app, 0, 300);
		assertFalse(windows().contains(d));
	}

	@Test
	public void validUserIsRecordedWithRetries() throws Exception {
		login("alice1", 1);
		sdk.recordValidUser(app);
		waitFor(() -> server.validUsers.contains(LocalUserStore.getUserId(app)));
		// A local server on a free port that answers every request with status 500.
		HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		AtomicInteger n = new AtomicInteger();
		hs.createContext("/", ex -> {
			n.incrementAndGet();
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		hs.start();
		// Pointing this manifest metadata at the failing server sends the next report there.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("CMGE_SDK_SERVER_URL", "http://127.0.0.1:" + hs.getAddress().getPort());
		sdk.recordValidUser(app);
		waitFor(() -> n.get() == 3);
		// Waits another half second so that a fourth attempt, if one were made, would be counted
		// before the assertion.
		Thread.sleep(500);
		hs.stop(0);
		assertEquals(3, n.get());
		assertEquals(1, server.validUsers.size());
	}
}
