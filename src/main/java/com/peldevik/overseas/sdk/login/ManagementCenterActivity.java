/*
 * Hosts the account-management screens: a Stack of BaseViews whose top is shown alone in a
 * ScrollView, plus logo bar, title bar and two menu buttons. onCreate reads the view id and
 * open-source flag from the intent, then bindViews looks up widgets and showView fills the stack.
 * When back empties the stack the activity finishes and, unless opened from the button, asks
 * CmgeSdkManager to show the dragon again.
 */
package com.peldevik.overseas.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldevik.overseas.sdk.CmgeSdkManager;
import com.peldevik.overseas.sdk.ToastRunnable;
import com.peldevik.overseas.sdk.core.config.DisplayConfig;
import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.common.view.ViewHost;
import com.peldevik.overseas.sdk.login.dialog.WaitingDialog;
import com.peldevik.overseas.sdk.login.view.AccountManageView;
import com.peldevik.overseas.sdk.login.view.BindEmailView;
import com.peldevik.overseas.sdk.login.view.ContactView;
import com.peldevik.overseas.sdk.utils.ResUtil;

import java.util.Stack;

public class ManagementCenterActivity extends Activity implements View.OnClickListener, ViewHost {
	private LinearLayout logoBar;
	private LinearLayout titleBar;
	private LinearLayout menuItems;
	private LinearLayout titleShadow;
	private TextView titleDesc;
	private Button accountButton;
	private Button servicesButton;
	private ImageView backButton;
	private ScrollView contentScroll;

	/**
	 * Intent extras: the view to open first, and whether start() opened the screen, which decides
	 * if back re-shows the dragon.
	 */
	public static final String KEY_VIEW_ID = "mc_view_id";
	public static final String KEY_OPEN_SOURCE = "mc_open_source";
	private int viewId = 1;
	public static final int VIEW_ACCOUNT = 1;
	public static final int VIEW_SERVICES = 2;
	/**
	 * showView acts only on these three ids; any other id leaves the stack unchanged.
	 */
	public static final int VIEW_BIND = 4;
	/**
	 * Static, so it holds the value from the most recently created instance.
	 */
	public static boolean openedFromButton = false;
	AsyncTask pendingTask = null;
	/**
	 * Holds BaseViews; the top is the one in contentScroll, and pushContent and onBackPressed both
	 * lock on this activity while changing it.
	 */
	Stack contentStack = new Stack();
	private FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	private WaitingDialog progressDialog = null;

	public static void start(Context context) {
		Intent intent = new Intent(context, ManagementCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY_VIEW_ID, VIEW_ACCOUNT);
		intent.putExtra(KEY_OPEN_SOURCE, true);
		context.startActivity(intent);
	}

	/**
	 * VIEW_ACCOUNT and VIEW_SERVICES reset the stack to one view; VIEW_BIND falls out of the
	 * switch to the code below.
	 */
	private void showView(int id) {
		this.viewId = id;
		switch (id) {
		default:
			return;
		case VIEW_ACCOUNT:
			this.contentStack.clear();
			pushContent(new AccountManageView(getBaseContext(), this));
			return;
		case VIEW_SERVICES:
			this.contentStack.clear();
			pushContent(new ContactView(getBaseContext(), this, false));
			return;
		case VIEW_BIND:
		}
		// The bind view sits on top of the account view so that going back returns to it.
		this.contentStack.clear();
		pushContent(new AccountManageView(getBaseContext(), this));
		pushContent(new BindEmailView(getBaseContext(), this));
	}

	/**
	 * Any earlier dialog is closed first so the field refers to the only one; cancelling it runs
	 * ManagementCancelListener.
	 */
	@Override
	public void showLoading() {
		hideLoading();
		this.progressDialog = new WaitingDialog(this, new ManagementCancelListener(this));
		this.progressDialog.showLoading();
	}

	/**
	 * logoMode 0 hides the logo bar whatever visibility is asked for; before bindViews the bar is
	 * null and the call does nothing.
	 */
	@Override
	public void setLogoVisibility(int visibility) {
		if (this.logoBar != null)
			if (DisplayConfig.logoMode == 0)
				this.logoBar.setVisibility(View.GONE);
			else
				this.logoBar.setVisibility(visibility);
	}

	/**
	 * selected of VIEW_ACCOUNT or VIEW_SERVICES marks the matching button; any other value changes
	 * only the menu visibility.
	 */
	@Override
	public void setMenuState(int visibility, int selected) {
		this.menuItems.setVisibility(visibility);
		if (selected == VIEW_ACCOUNT) {
			this.accountButton.setSelected(true);
			this.servicesButton.setSelected(false);
			return;
		}
		if (selected == VIEW_SERVICES) {
			this.accountButton.setSelected(false);
			this.servicesButton.setSelected(true);
		}
	}

	@Override
	public void setTitle(int visibility, String title) {
		this.titleDesc.setVisibility(visibility);
		if (title != null)
			this.titleDesc.setText(title);
	}

	@Override
	public synchronized void pushContent(BaseView view) {
		this.contentStack.push(view);
		updateContent(view);
	}

	/**
	 * The toast runnable is posted with runOnUiThread, so callers need not be on the UI thread.
	 */
	@Override
	public void showMessage(String message) {
		runOnUiThread(new ToastRunnable(this, message));
	}

	@Override
	public void setCloseEnabled(boolean enabled) {
	}

	@Override
	public void hideLoading() {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.hideLoading();
		this.progressDialog = null;
	}

	@Override
	public void setOffset(int x, int y) {
	}

	@Override
	public void setSubtitle(String subtitle) {
	}

	@Override
	public void setTitleBarVisible(boolean visible) {
		if (visible) {
			if (this.titleBar != null)
				this.titleBar.setVisibility(View.VISIBLE);
			return;
		}
		if (this.titleBar != null)
			this.titleBar.setVisibility(View.GONE);
	}

	/**
	 * Only removes the top; the caller shows the next view, as onBackPressed does. An empty stack
	 * is left as is.
	 */
	@Override
	public void popContent() {
		if (this.contentStack.size() > 0)
			this.contentStack.pop();
	}

	@Override
	public void setHint(String hint) {
	}

	public void setTitleShadow(boolean shown) {
		if (shown) {
			this.titleShadow.setBackgroundDrawable(getBaseContext().getResources().getDrawable(ResUtil.getDrawableId(getBaseContext(), "cmge_shadow")));
			return;
		}
		this.titleShadow.setBackgroundColor(0xFFF5F4ED);
	}

	@Override
	public void goBack() {
		onBackPressed();
	}

	/**
	 * Must run after setContentView, since it looks up views in that layout, and after viewId is
	 * set, since it ends by calling showView.
	 */
	public void bindViews() {
		this.logoBar = ((LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "cmge_logo_bar")));
		if (DisplayConfig.logoMode == 0)
			this.logoBar.setVisibility(View.GONE);
		else
			this.logoBar.setVisibility(View.VISIBLE);
		this.titleBar = ((LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "cmge_title_bar")));
		this.titleDesc = ((TextView) findViewById(ResUtil.getId(getBaseContext(), "cmge_title_desc")));
		this.titleShadow = ((LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "cmge_account_title_shadow")));
		this.menuItems = ((LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "cmge_menu_items")));
		this.accountButton = ((Button) findViewById(ResUtil.getId(getBaseContext(), "cmge_menu_acct")));
		this.accountButton.setOnClickListener(this);
		this.servicesButton = ((Button) findViewById(ResUtil.getId(getBaseContext(), "cmge_menu_serv")));
		this.servicesButton.setOnClickListener(this);
		this.backButton = ((ImageView) findViewById(ResUtil.getId(getBaseContext(), "cmge_back")));
		this.backButton.setOnClickListener(this);
		this.contentScroll = ((ScrollView) findViewById(ResUtil.getId(getBaseContext(), "cmge_m_content")));
		showView(this.viewId);
	}

	/**
	 * Back steps down the stack: with a view left it is shown, and once the last one is popped the
	 * activity finishes. E.g. after VIEW_BIND the stack is account, bind, so one back shows the
	 * account view and a second closes the screen.
	 */
	@Override
	public void onBackPressed() {
		synchronized (this) {
			popContent();
			if (this.contentStack.size() > 0) {
				updateContent((View) this.contentStack.peek());
			} else {
				// Re-shows the dragon at 300,300 only when the screen was not opened through
				// start().
				if (!openedFromButton)
					CmgeSdkManager.getInstance().showDragonController(getBaseContext(), 300, 300);
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == ResUtil.getId(getBaseContext(), "cmge_back")) {
			onBackPressed();
			return;
		}
		if (id == ResUtil.getId(getBaseContext(), "cmge_menu_acct")) {
			showView(VIEW_ACCOUNT);
			return;
		}
		if (id == ResUtil.getId(getBaseContext(), "cmge_menu_serv"))
			showView(VIEW_SERVICES);
	}

	/**
	 * requestWindowFeature has to come before setContentView, which Android requires.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(ResUtil.getLayoutId(getBaseContext(), "cmge_management_center_activity"));
		if (getIntent() != null) {
			// A missing extra opens the account view and counts as not opened from the button.
			this.viewId = getIntent().getIntExtra(KEY_VIEW_ID, VIEW_ACCOUNT);
			openedFromButton = getIntent().getBooleanExtra(KEY_OPEN_SOURCE, false);
			LogUtil.log("ManagementCenterActivity Opened with viewid=" + this.viewId + " isOpenedFromButton=" + openedFromButton);
		}
		bindViews();
	}

	@Override
	public void onDestroy() {
		hideLoading();
		super.onDestroy();
	}

	/**
	 * ScrollView takes a single direct child, so the old view is removed before the new one is
	 * added.
	 */
	public void updateContent(View view) {
		this.contentScroll.removeAllViews();
		this.contentScroll.addView(view, this.matchParams);
	}
}
