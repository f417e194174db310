/*
 * The static launch method stores the game's callback and the switch flag before starting the
 * activity. onCreate binds the views, hides the page area and starts InitTask. Pages arrive
 * through pushContent, which stacks them on contentStack and shows the top one. Back can come from
 * the hardware key, the title bar's back image or goBack; it pops the stack and shows the next
 * page, or reports and finishes once the stack is empty. report sends at most one result per
 * instance, and a registered Facebook manager receives the lifecycle calls and activity results.
 */
package com.peldevik.overseas.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.ILoginCallback;
import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.ToastRunnable;
import com.peldevik.overseas.sdk.common.callback.LoginStateCallback;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.common.view.ViewHost;
import com.peldevik.overseas.sdk.core.config.DisplayConfig;
import com.peldevik.overseas.sdk.login.dialog.WaitingDialog;
import com.peldevik.overseas.sdk.login.facebook.FacebookLoginManager;
import com.peldevik.overseas.sdk.login.view.ForgetPasswordView;
import com.peldevik.overseas.sdk.utils.ResUtil;

import java.util.Stack;

/**
 * The SDK's login screen. It first initialises the SDK (InitTask), then stacks the login pages.
 * The game's callback hears code 0 with the login, or -2 when the user leaves.
 */
public class LoginActivity extends Activity implements ViewHost, LoginStateCallback, View.OnClickListener {
	/**
	 * Set for a switch of account: the saved account is then not logged in by itself.
	 */
	public static boolean autoLoginDisabled = false;
	/**
	 * Set by launch and read by report; being static, a later launch replaces it for every
	 * instance, including one still open.
	 */
	static ILoginCallback loginCallback;

	/**
	 * Holds the pages pushed by pushContent, with the shown page on top; the raw Stack is cast
	 * back to View when peeked.
	 */
	Stack contentStack = new Stack();
	Context context;
	ImageView loadingImage;
	boolean initDone = false;
	LinearLayout splashView;
	TextView errorText;
	LinearLayout errorLayout;
	FrameLayout mainContent;
	LinearLayout footerLayout;
	private LinearLayout titleBar;
	private LinearLayout logoBar;
	private TextView titleDesc;
	private ImageView backButton;
	private Button footerBack;
	private Button footerNext;
	private WaitingDialog progressDialog;
	private FacebookLoginManager facebookManager;
	/**
	 * Set by the first report that reaches a callback, so a success followed by a back press still
	 * gives the game one answer.
	 */
	private boolean reported = false;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets context be a non-activity context, such as the application.
	 */
	public static void launch(Context context, boolean switchAccount, ILoginCallback callback) {
		loginCallback = callback;
		autoLoginDisabled = switchAccount;
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Shows or hides the pages and the footer; safe from any thread.
	 */
	static void setContentVisibility(LoginActivity activity, int visibility) {
		// runOnUiThread runs at once on the main thread and posts from any other.
		activity.runOnUiThread(new VisibilityRunnable(activity, visibility));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(ResUtil.getLayoutId(this, "cmge_login_activity"));
		// Must follow setContentView, because findViewById only finds views of the current layout.
		bindViews();
		// Only the loading image shows while the SDK initialises.
		setContentVisibility(this, View.GONE);
		loadingImage.startAnimation(AnimationUtils.loadAnimation(this, ResUtil.getAnimId(this, "cmge_waiting_anim")));
		new InitTask(this).execute();
	}

	/**
	 * Looks the views of the current layout up; runs again after each setContentView.
	 */
	void bindViews() {
		titleBar = (LinearLayout) findViewById(ResUtil.getId(this, "cmge_title_bar"));
		logoBar = (LinearLayout) findViewById(ResUtil.getId(this, "cmge_logo_bar"));
		titleDesc = (TextView) findViewById(ResUtil.getId(this, "cmge_title_desc"));
		backButton = (ImageView) findViewById(ResUtil.getId(this, "cmge_back"));
		backButton.setOnClickListener(this);
		splashView = (LinearLayout) findViewById(ResUtil.getId(this, "cmge_login_splash"));
		loadingImage = (ImageView) findViewById(ResUtil.getId(this, "cmge_login_loading_img"));
		errorLayout = (LinearLayout) findViewById(ResUtil.getId(this, "cmge_login_error_layout"));
		errorText = (TextView) findViewById(ResUtil.getId(this, "cmge_login_error_tv"));
		mainContent = (FrameLayout) findViewById(ResUtil.getId(this, "cmge_login_main"));
		footerLayout = (LinearLayout) findViewById(ResUtil.getId(this, "cmge_login_footer"));
		footerBack = (Button) findViewById(ResUtil.getId(this, "cmge_login_footer_back"));
		footerBack.setOnClickListener(new BackClickListener(this));
		footerNext = (Button) findViewById(ResUtil.getId(this, "cmge_login_footer_next"));
		footerNext.setOnClickListener(new NextClickListener(this));
		// The logo is requested visible here, but DisplayConfig.logoMode 0 still hides it.
		setLogoVisibility(View.VISIBLE);
	}

	/**
	 * Forwards this activity's lifecycle and results to the Facebook login.
	 */
	public void registerLifecycle(FacebookLoginManager manager) {
		// A manager without a lifecycle helper is not kept, and it also clears an earlier one, so
		// the lifecycle forwards skip it.
		facebookManager = manager.lifecycleHelper != null ? manager : null;
	}

	/**
	 * Reports the login to the game and closes.
	 */
	public void onLoginSuccess(LoginResult result) {
		// The activity finishes even when report drops the call because a result was already sent.
		report(0, "login succeeded", result);
		finish();
	}

	private void report(int code, String msg, LoginResult result) {
		// With no callback, reported stays false, so a later report can still deliver if a
		// callback is set by then.
		if (!reported && loginCallback != null) {
			reported = true;
			loginCallback.callback(code, msg, result);
		}
	}

	void updateContent(View view) {
		// Only one page is in mainContent at a time; the old page is removed before the new one is
		// added.
		mainContent.removeAllViews();
		mainContent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The footer's back and next steps belong to the forget-password page.
		int steps = view instanceof ForgetPasswordView ? View.VISIBLE : View.GONE;
		footerBack.setVisibility(steps);
		footerNext.setVisibility(steps);
	}

	/**
	 * Back steps down the page stack; leaving the last page reports -2 and closes.
	 */
	@Override
	public void onBackPressed() {
		// Uses the same lock as the synchronized pushContent, so a push and a back press cannot
		// interleave on the stack.
		synchronized (this) {
			// Example: with [Login, Register], Register is popped and Login is shown; with
			// [Login], the stack empties and -2 is reported.
			popContent();
			if (contentStack.size() > 0) {
				updateContent((View) contentStack.peek());
			} else {
				report(-2, "user quit login", null);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The id is resolved by name at run time, as in bindViews.
		if (v.getId() == ResUtil.getId(this, "cmge_back")) {
			onBackPressed();
		}
	}

	@Override
	public synchronized void pushContent(BaseView view) {
		contentStack.push(view);
		updateContent(view);
	}

	@Override
	public void popContent() {
		if (contentStack.size() > 0) {
			// Popping an empty Stack throws EmptyStackException, so an empty stack is left as is.
			contentStack.pop();
		}
	}

	@Override
	public void goBack() {
		onBackPressed();
	}

	@Override
	public void showLoading() {
		// Closes any earlier dialog first, so a second call does not leave one showing without a
		// reference.
		hideLoading();
		progressDialog = new WaitingDialog(this, new CancelListener(this));
		progressDialog.showLoading();
	}

	@Override
	public void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.hideLoading();
		}
		// Cleared even when the dialog was not showing, so a dialog closed elsewhere is not kept.
		progressDialog = null;
	}

	@Override
	public void showMessage(String message) {
		// Posting the toast lets background tasks call this.
		runOnUiThread(new ToastRunnable(this, message));
	}

	@Override
	public void setTitle(int visibility, String title) {
		titleDesc.setVisibility(visibility);
		// A null title keeps the previous text but still applies the visibility.
		if (title != null) {
			titleDesc.setText(title);
		}
	}

	/**
	 * The login screen has no menu; its pages' tab state is ignored.
	 */
	@Override
	public void setMenuState(int visibility, int selected) {
	}

	@Override
	public void setTitleBarVisible(boolean visible) {
		titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setCloseEnabled(boolean enabled) {
		backButton.setEnabled(enabled);
	}

	@Override
	public void setLogoVisibility(int visibility) {
		// A logoMode of 0 hides the logo whatever is asked; any other value passes visibility
		// through.
		logoBar.setVisibility(DisplayConfig.logoMode == 0 ? View.GONE : visibility);
	}

	@Override
	public void setOffset(int x, int y) {
	}

	@Override
	public void setSubtitle(String subtitle) {
	}

	@Override
	public void setHint(String hint) {
	}

	@Override
	public void onSessionOpened() {
		// The loading dialog covers the gap from an opened Facebook session until onUserReady.
		showLoading();
	}

	@Override
	public void onUserReady() {
		hideLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (facebookManager != null) {
			facebookManager.onResume();
		}
	}

	@Override
	protected void onPause() {
		// The pause is forwarded before super and the resume after it, mirroring the lifecycle
		// order.
		if (facebookManager != null) {
			facebookManager.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the activity goes away, so its window is not leaked.
		hideLoading();
		if (facebookManager != null) {
			facebookManager.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (facebookManager != null) {
			facebookManager.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (facebookManager != null) {
			facebookManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}
