/*
 * Drives the SDK's account pages end to end under Robolectric against the StubServer. It covers
 * registering, refused registrations, the terms page, the forgotten-password mail, changing a
 * password, and the contact page from both the login page and the management center. Each test
 * builds its activity from the intent the SDK started, then works it only through view ids
 * resolved with ResUtil. The login callback writes into code and res, which the tests poll with
 * waitFor. Afterwards the tests check the server's accounts and outbox and the local account
 * table.
 */
package com.peldevik.gplay.texas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.peldevik.overseas.sdk.CmgeSdkManager;
import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.ManagementCenterActivity;
import com.peldevik.overseas.sdk.login.account.AccountDatabase;
import com.peldevik.overseas.sdk.login.account.AccountRecord;
import com.peldevik.overseas.sdk.login.account.SessionManager;
import com.peldevik.overseas.sdk.login.dialog.BaseDialog;
import com.peldevik.overseas.sdk.utils.ResUtil;
import com.peldevik.stubs.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AccountPagesTest extends TexasTestBase {
	Activity act;
	/**
	 * -9 means the login callback has not run; registerRefusals asserts it is still unchanged at
	 * the end.
	 */
	int code = -9;
	LoginResult res;

	/** Opens the login page and, for its account form, taps "Log in with account". */
	void openLogin(boolean form) throws Exception {
		CmgeSdkManager.getInstance().launchLoginActivity(app, (c, m, r) -> { code = c; res = r; });
		// The SDK starts LoginActivity itself, so the test builds the activity from that started
		// intent rather than creating its own.
		act = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		waitFor(() -> v("cmge_texas_register_btn") != null);
		if (form) {
			tap("cmge_texas_login_normal_btn");
		}
	}

	/**
	 * Creates the account and requires a successful login (code 0) before the management center is
	 * opened from the intent the SDK starts.
	 */
	void openCenter(String user) throws Exception {
		account(user, "secret1", "");
		assertEquals(0, SessionManager.getInstance(app).login(user, "secret1", 1).code);
		CmgeSdkManager.getInstance().openUserManagementCenter(app);
		act = Robolectric.buildActivity(ManagementCenterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	View v(String id) {
		return act.findViewById(ResUtil.getId(act, id));
	}

	void tap(String id) {
		// Lets two seconds of posted main-thread work run first, so a page change from the
		// previous step is in place before the view is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		click(v(id));
	}

	void type(String id, String text) {
		((EditText) v(id)).setText(text);
	}

	String text(String id) {
		return ((TextView) v(id)).getText().toString();
	}

	String str(String name) {
		return app.getString(ResUtil.getStringId(app, name));
	}

	void toastIs(String expected) throws Exception {
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	StubServer.Account account(String name, String password, String email) {
		StubServer.Account a = new StubServer.Account();
		a.userId = 777;
		a.username = name;
		a.password = password;
		a.email = email;
		server.accounts.put(name, a);
		return a;
	}

	/**
	 * Takes the latest dialog to be a BaseDialog and reads the text of the first child in its
	 * content area.
	 */
	String dialogText() {
		BaseDialog d = (BaseDialog) ShadowDialog.getLatestDialog();
		return ((TextView) ((ViewGroup) d.findViewById(ResUtil.getId(act, "cmge_base_dialog_content"))).getChildAt(0)).getText().toString();
	}

	void dialogOk() {
		click(ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(act, "cmge_base_dialog_btn")));
	}

	/**
	 * Null when the local account table has no row for the user, which shows that a failed change
	 * stored nothing.
	 */
	String storedPassword(String user) {
		for (Object o : new AccountDatabase(app).getAll()) {
			if (((AccountRecord) o).username.equals(user)) {
				return ((AccountRecord) o).password;
			}
		}
		return null;
	}

	@Test
	public void registerFromLoginPage() throws Exception {
		// Starts from login mode 3 with an older saved account, so the assertions below show
		// registration setting the mode to 1 and becoming the account the next start picks.
		SdkConfig.saveLoginMode(app, 3);
		new AccountDatabase(app).insert(LoginFlowTest.record("older1", "secret1", System.currentTimeMillis()));
		openLogin(true);
		tap("cmge_texas_register_btn");
		// Opening the register form fills in a generated name of the form tx plus six digits, for
		// example tx123456.
		waitFor(() -> text("cmge_texas_login_username_et").matches("tx\\d{6}"));
		String name = text("cmge_texas_login_username_et");
		type("cmge_texas_reg_passwd_et", "pass123");
		type("cmge_texas_reg_cf_username_et", "pass123");
		tap("cmge_texas_reg_submit");
		waitFor(() -> code == 0);
		assertEquals(name, res.userName);
		assertEquals(server.accounts.get(name).userId, res.userId);
		assertEquals(1, res.isNewAccount);
		assertTrue(res.timestamp > 0 && res.sign.length() == 32);
		assertEquals("pass123", storedPassword(name));
		assertEquals(1, SdkConfig.getLoginMode(app));
		assertEquals(str("cmge_reg_succeeded"), ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
		res = null;
		// With form false the account button is not tapped; the new account should be filled in
		// and logged in without any input.
		openLogin(false); // the next start fills in the new account and logs it in by itself
		assertEquals(name, text("cmge_texas_login_username_et"));
		waitFor(() -> res != null);
		assertEquals(name, res.userName);
	}

	@Test
	public void registerRefusals() throws Exception {
		account("taken1", "secret1", "");
		openLogin(true);
		tap("cmge_texas_register_btn");
		waitFor(() -> text("cmge_texas_login_username_et").length() > 0);
		click(v("cmge_texas_reg_cb_sele"));
		// Unticking the checkbox makes submit unclickable, and ticking it again restores it.
		assertFalse(v("cmge_texas_reg_submit").isClickable());
		click(v("cmge_texas_reg_cb_sele"));
		assertTrue(v("cmge_texas_reg_submit").isClickable());
		// Each row is username, password, confirmation and the expected toast; the last row
		// expects the StubServer's text for a name that is already taken.
		String[][] cases = { { "newbie1", "pass123", "pass124", str("cmge_password_match_error") },
				{ "ab", "pass123", "pass123", str("cmge_username_format_error") },
				{ "newbie1", "p1", "p1", str("cmge_password_format_error") },
				{ "taken1", "pass123", "pass123", "The username is already registered" } };
		for (String[] c : cases) {
			type("cmge_texas_login_username_et", c[0]);
			type("cmge_texas_reg_passwd_et", c[1]);
			type("cmge_texas_reg_cf_username_et", c[2]);
			tap("cmge_texas_reg_submit");
			toastIs(c[3]);
		}
		// Only the pre-made account exists and its password is unchanged, so no refused attempt
		// created or altered an account.
		assertEquals(1, server.accounts.size());
		assertEquals("secret1", server.accounts.get("taken1").password);
		tap("cmge_texas_reg_cancel");
		assertNotNull(v("cmge_texas_forget_passwd_btn"));
		assertEquals(-9, code);
	}

	@Test
	public void termsPageLoadsTheSetting() throws Exception {
		openLogin(true);
		tap("cmge_texas_register_btn");
		waitFor(() -> text("cmge_texas_login_username_et").length() > 0);
		type("cmge_texas_reg_passwd_et", "pass123");
		tap("cmge_texas_reg_txt_protocal");
		// The terms page is a BaseView placed as the first child of the login container, and its
		// content view is the WebView.
		WebView web = (WebView) ((BaseView) ((ViewGroup) v("cmge_login_main")).getChildAt(0)).contentView;
		assertEquals(server.url("/terms.html"), shadowOf(web).getLastLoadedUrl());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A progress of 100 is what closes the loading dialog shown while the page loads.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		act.onBackPressed();
		assertEquals("pass123", text("cmge_texas_reg_passwd_et"));
	}

	@Test
	public void forgetPasswordMailsTheBoundAddress() throws Exception {
		account("alice1", "secret1", "alice@mail.example");
		openLogin(true);
		tap("cmge_texas_forget_passwd_btn");
		type("cmge_forget_username_et", "alice1");
		// An address without @ fails the format check before any request, so the outbox stays
		// empty.
		type("cmge_forget_email_et", "alice.mail.example");
		tap("cmge_login_footer_next");
		assertEquals(str("cmge_email_format_error"), dialogText());
		dialogOk();
		assertTrue(server.outbox.isEmpty());
		type("cmge_forget_email_et", "alice@mail.example");
		tap("cmge_login_footer_next");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog && ShadowDialog.getLatestDialog().isShowing());
		// Exactly one mail is sent, to the bound address for that user.
		assertEquals("[to=alice@mail.example user=alice1]", server.outbox.toString());
		assertEquals(str("cmge_email_sent_info"), dialogText());
		dialogOk();
		assertNotNull(v("cmge_texas_register_btn"));
		tap("cmge_texas_forget_passwd_btn");
		tap("cmge_login_footer_back");
		assertNotNull(v("cmge_texas_register_btn"));
	}

	@Test
	public void modifyPasswordFromLoginPage() throws Exception {
		account("alice1", "secret1", "");
		openLogin(true);
		type("cmge_texas_login_username_et", "alice1");
		tap("cmge_modify_password_tv");
		assertEquals("alice1", text("cmge_modify_username_tv"));
		type("cmge_modify_old_et", "wrong11");
		type("cmge_modify_new_et", "newpass1");
		type("cmge_modify_confirm_et", "newpass1");
		tap("cmge_modify_submit");
		// A wrong old password is refused with the server's message, leaving both the server
		// password and the local table untouched.
		toastIs("Wrong password");
		assertEquals("secret1", server.accounts.get("alice1").password);
		assertNull(storedPassword("alice1"));
		type("cmge_modify_old_et", "secret1");
		tap("cmge_modify_submit");
		toastIs(str("cmge_modify_password_ok"));
		// After success the new password is saved locally and the page returns to the login form.
		assertEquals("newpass1", storedPassword("alice1"));
		assertNotNull(v("cmge_texas_register_btn"));
	}

	@Test
	public void contactPageFromLoginAndServicesTab() throws Exception {
		openLogin(true);
		tap("cmge_login_contact_tv");
		assertEquals(str("cmge_contact_info"), text("cmge_contact_tv"));
		tap("cmge_contact_back");
		assertNotNull(v("cmge_texas_register_btn"));
		openCenter("carol1");
		tap("cmge_menu_serv");
		assertEquals(str("cmge_contact_info"), text("cmge_contact_tv"));
		// In the management center the contact page is the services tab and its back button is
		// gone.
		assertEquals(View.GONE, v("cmge_contact_back").getVisibility());
	}
}
