package com.peldevik.overseas.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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

/**
 * Hosts the account, services and bind pages as a stack of content views inside one scroll view.
 * After pushContent or showView, the view shown is the top of contentStack.
 */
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

	public static final String KEY_VIEW_ID = "mc_view_id";
	public static final String KEY_OPEN_SOURCE = "mc_open_source";
	private int viewId = 1;
	public static final int VIEW_ACCOUNT = 1;
	public static final int VIEW_SERVICES = 2;
	public static final int VIEW_BIND = 4;
	/**
	 * Static, so it keeps the value read from the most recent launch intent, across instances.
	 */
	public static boolean openedFromButton = false;
	AsyncTask pendingTask = null;
	Stack contentStack = new Stack();
	private FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(-1, -1);
	private WaitingDialog progressDialog = null;

	/**
	 * Opens the account page from any context; the new-task flag lets a non-activity context start
	 * it. The open-source extra stops closing from bringing back the floating controller.
	 */
	public static void start(Context paramContext) {
		Intent localIntent = new Intent(paramContext, ManagementCenterActivity.class);
		localIntent.setFlags(268435456);
		localIntent.putExtra("mc_view_id", 1);
		localIntent.putExtra("mc_open_source", true);
		paramContext.startActivity(localIntent);
	}

	/**
	 * Replaces the whole stack with the page for the id. Unknown ids only record viewId and leave
	 * the stack as it is.
	 */
	private void showView(int paramInt) {
		this.viewId = paramInt;
		switch (paramInt) {
		default:
			return;
		case 1:
			this.contentStack.clear();
			pushContent(new AccountManageView(getBaseContext(), this));
			return;
		case 2:
			this.contentStack.clear();
			pushContent(new ContactView(getBaseContext(), this, false));
			return;
		case 4:
		}
		// The bind view sits on top of the account view so that going back returns to it.
		this.contentStack.clear();
		pushContent(new AccountManageView(getBaseContext(), this));
		pushContent(new BindEmailView(getBaseContext(), this));
	}

	@Override
	public void showLoading() {
		// Any dialog already up is closed first, so at most one waiting dialog is held.
		hideLoading();
		this.progressDialog = new WaitingDialog(this, new ManagementCancelListener(this));
		this.progressDialog.showLoading();
	}

	@Override
	public void setLogoVisibility(int paramInt) {
		// logoMode 0 keeps the logo bar hidden whatever visibility is asked for.
		if (this.logoBar != null)
			if (DisplayConfig.logoMode == 0)
				this.logoBar.setVisibility(8);
			else
				this.logoBar.setVisibility(paramInt);
	}

	@Override
	public void setMenuState(int paramInt1, int paramInt2) {
		this.menuItems.setVisibility(paramInt1);
		// A second argument of 1 selects the account tab and 2 the services tab; other values only
		// change menu visibility.
		if (paramInt2 == 1) {
			this.accountButton.setSelected(true);
			this.servicesButton.setSelected(false);
			return;
		}
		if (paramInt2 == 2) {
			this.accountButton.setSelected(false);
			this.servicesButton.setSelected(true);
		}
	}

	@Override
	public void setTitle(int paramInt, String paramString) {
		this.titleDesc.setVisibility(paramInt);
		// A null title keeps the current text and only changes visibility.
		if (paramString != null)
			this.titleDesc.setText(paramString);
	}

	/**
	 * Synchronized like onBackPressed, so a push and a back-pop cannot interleave on the stack.
	 */
	@Override
	public synchronized void pushContent(BaseView paramContentView) {
		this.contentStack.push(paramContentView);
		updateContent(paramContentView);
	}

	@Override
	public void showMessage(String paramString) {
		runOnUiThread(new ToastRunnable(this, paramString));
	}

	@Override
	public void setCloseEnabled(boolean paramBoolean) {
	}

	@Override
	public void hideLoading() {
		if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
			this.progressDialog.hideLoading();
		this.progressDialog = null;
	}

	@Override
	public void setOffset(int paramInt1, int paramInt2) {
	}

	@Override
	public void setSubtitle(String paramString) {
	}

	@Override
	public void setTitleBarVisible(boolean paramBoolean) {
		if (paramBoolean) {
			if (this.titleBar != null)
				this.titleBar.setVisibility(0);
			return;
		}
		if (this.titleBar != null)
			this.titleBar.setVisibility(8);
	}

	/**
	 * Only removes the top entry; the shown view is not changed here, onBackPressed displays the
	 * new top.
	 */
	@Override
	public void popContent() {
		if (this.contentStack.size() > 0)
			this.contentStack.pop();
	}

	@Override
	public void setHint(String paramString) {
	}

	public void setTitleShadow(boolean paramBoolean) {
		if (paramBoolean) {
			this.titleShadow.setBackgroundDrawable(getBaseContext().getResources().getDrawable(ResUtil.getDrawableId(getBaseContext(), "cmge_shadow")));
			return;
		}
		this.titleShadow.setBackgroundColor(-658195);
	}

	@Override
	public void goBack() {
		onBackPressed();
	}

	/**
	 * Must run after setContentView and after viewId is read from the intent, since it ends by
	 * showing that page.
	 */
	public void bindViews() {
		this.logoBar = ((LinearLayout) findViewById(ResUtil.getId(getBaseContext(), "cmge_logo_bar")));
		if (DisplayConfig.logoMode == 0)
			this.logoBar.setVisibility(8);
		else
			this.logoBar.setVisibility(0);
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
	 * Back steps down the stack. When it empties the activity finishes, and unless opened from the
	 * button the floating controller is shown again at 300,300.
	 */
	@Override
	public void onBackPressed() {
		synchronized (this) {
			popContent();
			if (this.contentStack.size() > 0) {
				updateContent((View) this.contentStack.peek());
			} else {
				if (!openedFromButton)
					CmgeSdkManager.getInstance().showDragonController(getBaseContext(), 300, 300);
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == ResUtil.getId(getBaseContext(), "cmge_back")) {
			onBackPressed();
			return;
		}
		if (i == ResUtil.getId(getBaseContext(), "cmge_menu_acct")) {
			showView(1);
			return;
		}
		if (i == ResUtil.getId(getBaseContext(), "cmge_menu_serv"))
			showView(2);
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Hides the title; this must come before setContentView or the platform throws.
		requestWindowFeature(1);
		// Fullscreen window, with the soft keyboard kept hidden when the screen opens.
		getWindow().setFlags(1024, 1024);
		getWindow().setSoftInputMode(3);
		setContentView(ResUtil.getLayoutId(getBaseContext(), "cmge_management_center_activity"));
		if (getIntent() != null) {
			// Missing extras default to the account page and to not opened from the button.
			this.viewId = getIntent().getIntExtra("mc_view_id", 1);
			openedFromButton = getIntent().getBooleanExtra("mc_open_source", false);
			LogUtil.log("ManagementCenterActivity Opened with viewid=" + this.viewId + " isOpenedFromButton=" + openedFromButton);
		}
		bindViews();
	}

	@Override
	public void onDestroy() {
		hideLoading();
		super.onDestroy();
	}

	public void updateContent(View paramView) {
		// A ScrollView takes one direct child, so the old content is removed before the new one is
		// added.
		this.contentScroll.removeAllViews();
		this.contentScroll.addView(paramView, this.matchParams);
	}
}
