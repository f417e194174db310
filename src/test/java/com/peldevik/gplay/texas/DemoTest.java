/*
 * Drives the SDK demo screen, CmgeSdkDemo, and the login, center and payment screens it starts.
 * Robolectric only queues started activities, so the helpers build each one from the next queued
 * intent, in start order. signIn fills in and submits the account form, and toast waits for the
 * demo's result message. The view, login and window helpers come from CenterTest.
 */
package com.peldevik.gplay.texas;

import static com.peldevik.gplay.texas.CenterTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peldevik.overseas.sdk.CmgeSdkDemo;
import com.peldevik.overseas.sdk.common.data.InitData;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.util.SdkStarter;
import com.peldevik.overseas.sdk.login.DragonController;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.ManagementCenterActivity;
import com.peldevik.overseas.sdk.login.view.AccountManageView;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.googleplay.PurchaseActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DemoTest extends TexasTestBase {

	/**
	 * Pops the intent, so each call uses up one start.
	 */
	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** The SDK's login screen the demo started, once its init is done. */
	LoginActivity loginScreen() throws Exception {
		LoginActivity l = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
		waitFor(() -> v(l, "cmge_texas_account_submit") != null);
		return l;
	}

	void signIn(String user) throws Exception {
		LoginActivity l = loginScreen();
		((TextView) v(l, "cmge_texas_login_username_et")).setText(user);
		((TextView) v(l, "cmge_texas_login_passwd_et")).setText("pass12");
		click(l, "cmge_texas_login_normal_btn");
		// Advances the main looper two seconds between switching to the account form and
		// submitting it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		click(l, "cmge_texas_account_submit");
	}

	static void toast(String text) throws Exception {
		// Matches the latest toast exactly; earlier toasts are not checked.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void screenShowsKeyHashAndController() throws Exception {
		// A fixed signature makes the key hash shown on the screen fixed.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0102")};
		login("demo01", 1);
		SdkStarter.start(app, new InitData("1010", "1", "1.0"));
		ActivityController<CmgeSdkDemo> c = Robolectric.buildActivity(CmgeSdkDemo.class).setup();
		CmgeSdkDemo d = c.get();
		assertEquals("KeyHashes:DKYj4oVfLHXIQq0wL+gg5BtNGX0=\n", ((TextView) v(d, "cmge_demo_tv")).getText().toString());
		assertEquals(View.VISIBLE, v(d, "cmge_demo_login_bt").getVisibility());
		assertEquals(View.GONE, v(d, "cmge_demo_after_login_ll").getVisibility());
		DragonController dragon = DragonController.getInstance(app);
		assertTrue(windows().contains(dragon));
		// The demo shows the icon at y 300 when it starts, and pausing the demo removes the icon.
		assertEquals(300, dragon.getWMParams().y);
		c.pause();
		assertFalse(windows().contains(dragon));
	}

	@Test
	public void loginTogglesPartsOrToastsQuit() throws Exception {
		login("demo01", 1);
		CmgeSdkDemo d = Robolectric.buildActivity(CmgeSdkDemo.class).setup().get();
		click(d, "cmge_demo_login_bt");
		// Backing out of the login screen gives the exit toast. A sign-in then switches the demo
		// from its before-login part to its after-login part.
		loginScreen().onBackPressed();
		toast("Demo: 退出登录模块");
		click(d, "cmge_demo_login_bt");
		signIn("demo01");
		toast("Demo: [demo01] 登录成功 \n 新用户:0");
		assertEquals(View.GONE, v(d, "cmge_demo_before_login_ll").getVisibility());
		assertEquals(View.VISIBLE, v(d, "cmge_demo_after_login_ll").getVisibility());
	}

	@Test
	public void payUsesTypedOrDefaultFeePoint() throws Exception {
		login("demo01", 1);
		CmgeSdkDemo d = Robolectric.buildActivity(CmgeSdkDemo.class).setup().get();
		click(d, "cmge_demo_login_bt");
		signIn("demo01");
		toast("Demo: [demo01] 登录成功 \n 新用户:0");
		String fail = d.getString(com.peldevik.overseas.sdk.utils.ResUtil.getStringId(d, "cmge_pay_fail"));
		// An empty field uses the default fee point 12087644, and the purchase fails while
		// PlayBilling is not set as paid. Once it is, the typed fee point 555 succeeds, and each
		// payment makes one pay list request.
		pay(d, "");
		toast("Demo: 支付结果 -1 [12087644] " + fail);
		com.android.vending.billing.PlayBilling.setPaid(true);
		pay(d, "555");
		waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Demo: 支付结果 0 [555] "));
		assertEquals(2, server.payListRequests.size());
	}

	void pay(CmgeSdkDemo d, String fee) throws Exception {
		((TextView) v(d, "cmge_demo_feepointid_et")).setText(fee);
		click(d, "cmge_demo_pay_btn");
		Robolectric.buildActivity(PayActivity.class, next()).setup();
		// PayActivity starts the purchase activity asynchronously, so the wait must come before
		// the second build.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Robolectric.buildActivity(PurchaseActivity.class, next()).setup();
	}

	@Test
	public void centerAndSwitchAccount() throws Exception {
		// demo02 must exist for the switch below to sign into it; demo01 logs in last.
		login("demo02", 1);
		login("demo01", 1);
		CmgeSdkDemo d = Robolectric.buildActivity(CmgeSdkDemo.class).setup().get();
		click(d, "cmge_demo_login_bt");
		signIn("demo01");
		toast("Demo: [demo01] 登录成功 \n 新用户:0");
		click(d, "cmge_demo_openc_btn");
		Activity a = Robolectric.buildActivity(ManagementCenterActivity.class, next()).setup().get();
		assertTrue(page(a) instanceof AccountManageView);
		click(d, "cmge_demo_switch_account_btn");
		signIn("demo02");
		toast("Demo:切换账号为  [demo02]");
		// After a switch, the login screen's autoLoginDisabled flag is set.
		assertTrue(LoginActivity.autoLoginDisabled);
	}

	static void press(int button) {
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
	}

	@Test
	public void backAsksAndConfirmQuits() throws Exception {
		login("demo01", 1);
		SdkStarter.start(app, new InitData("1010", "1", "1.0"));
		ActivityController<CmgeSdkDemo> c = Robolectric.buildActivity(CmgeSdkDemo.class).setup();
		// Back asks first. The negative button keeps the demo open, the positive one finishes it,
		// and destroying the demo then clears the saved token and the icon.
		c.get().onBackPressed();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(c.get().isFinishing());
		c.get().onBackPressed();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		assertEquals("", LocalUserStore.getLastToken(app));
		assertFalse(DragonController.enabled || windows().contains(DragonController.getInstance(app)));
	}
}
