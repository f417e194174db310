/*
 * Builds the floating menu shown beside the dragon icon: three entries that each open
 * ManagementCenterActivity on a chosen view. DragonController calls measureContent to refresh
 * which entries are visible and read measuredWidth before placing the menu, then show to add this
 * view as its own overlay window and hide to remove it. A tap on an entry hides the controller
 * through CmgeSdkManager and starts the activity.
 */
package com.peldevik.overseas.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.CmgeSdkManager;
import com.peldevik.overseas.sdk.core.config.LoginConstants;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.util.DisplayUtil;
import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class DragonMenuView extends HorizontalScrollView implements View.OnClickListener {
	public LinearLayout menuView;
	LinearLayout bindItem;
	LinearLayout servicesItem;
	LinearLayout accountItem;
	LinearLayout accountNonlogoLayout;
	ImageView accountIcon;
	TextView accountText;

	LinearLayout servicesNonlogoLayout;
	ImageView servicesIcon;
	TextView servicesText;

	LinearLayout bindNonlogoLayout;
	ImageView bindIcon;
	TextView bindText;
	/**
	 * Natural size of the menu row in pixels from the last measureContent;
	 * DragonController.showMenu reads measuredWidth to place the menu.
	 */
	public int measuredWidth;
	public int measuredHeight;
	/**
	 * Reused by every show call, so position and flags are rewritten each time.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	Context context;
	WindowManager windowManager;
	/**
	 * Height of the menu row in dp; DragonController also uses it to centre the menu on the icon.
	 */
	public static int menuIconSize = 40;

	public DragonMenuView(Context context, WindowManager windowManager, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		this.windowManager = windowManager;
		initViews();
	}

	public DragonMenuView(Context context, WindowManager wm) {
		super(context);
		this.context = context;
		windowManager = wm;
		initViews();
	}

	/**
	 * Looks up each entry, its icon, text and alternate layout by resource name, and fixes the
	 * display so each entry shows its icon and text while the alternate layout stays hidden.
	 */
	private void initViews() {
		menuView = (LinearLayout) LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(context, "cmge_dragon_menu"), null);

		accountItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "cmge_dragon_item_account"));
		accountItem.setOnClickListener(this);
		accountIcon = (ImageView) menuView.findViewById(ResUtil.getId(context, "cmge_dragon_item_account_img"));
		accountText = (TextView) menuView.findViewById(ResUtil.getId(context, "cmge_dragon_item_account_text"));
		accountNonlogoLayout = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "cmge_dragon_item_account_img_nonlogo_ll"));

		bindItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "cmge_dragon_item_bind"));
		bindItem.setOnClickListener(this);
		bindIcon = (ImageView) menuView.findViewById(ResUtil.getId(context, "cmge_dragon_item_bind_img"));
		bindText = (TextView) menuView.findViewById(ResUtil.getId(context, "cmge_dragon_item_bind_text"));
		bindNonlogoLayout = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "cmge_dragon_item_bind_img_nonlogo_ll"));

		servicesItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "cmge_dragon_item_services"));
		servicesItem.setOnClickListener(this);
		servicesIcon = (ImageView) menuView.findViewById(ResUtil.getId(context, "cmge_dragon_item_services_img"));
		servicesText = (TextView) menuView.findViewById(ResUtil.getId(context, "cmge_dragon_item_services_text"));
		servicesNonlogoLayout = (LinearLayout) menuView.findViewById(ResUtil.getId(context, "cmge_dragon_item_services_img_nonlogo_ll"));

		accountNonlogoLayout.setVisibility(View.GONE);
		accountIcon.setVisibility(View.VISIBLE);
		accountText.setVisibility(View.VISIBLE);
		servicesNonlogoLayout.setVisibility(View.GONE);
		servicesIcon.setVisibility(View.VISIBLE);
		servicesText.setVisibility(View.VISIBLE);
		bindNonlogoLayout.setVisibility(View.GONE);
		bindIcon.setVisibility(View.VISIBLE);
		bindText.setVisibility(View.VISIBLE);

		// The row height is fixed to menuIconSize in dp and its width wraps; measuring here gives
		// the size fields values before the first showMenu.
		addView(menuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(getContext(), menuIconSize)));
		measureContent();
	}

	/**
	 * Run again before each display because bind-entry visibility depends on stored state that can
	 * change, and a hidden entry changes the width.
	 */
	public void measureContent() {
		LogUtil.log("doMeasure() is done");
		String account = LocalUserStore.getLastAccount(context);

		// The bind entry is only offered in bind mode while no account is stored yet.
		if (SdkConfig.getLoginMode(context) != LoginConstants.MODE_BIND) {
			bindItem.setVisibility(View.GONE);
		} else if (account == null || "".equals(account)) {
			bindItem.setVisibility(View.VISIBLE);
		} else {
			bindItem.setVisibility(View.GONE);
		}
		// An UNSPECIFIED measure spec, so the measured size is the content's natural size, not bounded
		// by the screen.
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		menuView.measure(unspecified, unspecified);
		measuredHeight = menuView.getMeasuredHeight();
		measuredWidth = menuView.getMeasuredWidth();
		setHorizontalScrollBarEnabled(true);
	}

	/**
	 * Each show must be matched by one hide before the next show, as WindowManager.addView rejects
	 * a view that is already added.
	 */
	public void show(int x, int y) {
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Not focusable and not touch-modal, so touches outside the menu still reach the windows
		// behind it.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.format = PixelFormat.RGBA_8888;

		wmParams.x = x;
		wmParams.y = y;
		windowManager.addView(this, wmParams);
	}

	/**
	 * DragonController calls this only while its shown flag is set.
	 */
	public void hide() {
		windowManager.removeView(this);
	}

	public WindowManager.LayoutParams getWMParams() {
		return wmParams;
	}

	/**
	 * Maps the clicked entry to a view id extra; an id matching none of the three adds no extra,
	 * and ManagementCenterActivity then falls back to VIEW_ACCOUNT. NEW_TASK is set because the
	 * view's context need not be an Activity.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(getContext(), ManagementCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int id = view.getId();
		if (id == ResUtil.getId(context, "cmge_dragon_item_bind"))
			intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, ManagementCenterActivity.VIEW_BIND);
		else if (id == ResUtil.getId(context, "cmge_dragon_item_services"))
			intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, ManagementCenterActivity.VIEW_SERVICES);
		else if (id == ResUtil.getId(context, "cmge_dragon_item_account"))
			intent.putExtra(ManagementCenterActivity.KEY_VIEW_ID, ManagementCenterActivity.VIEW_ACCOUNT);
		// The controller is hidden before the activity starts, so the icon and menu do not float
		// above it.
		CmgeSdkManager.getInstance().hideDragonController(getContext());
		getContext().startActivity(intent);
	}

	/**
	 * Applies the new params at once, so the menu must already be shown.
	 */
	public void setWMParams(WindowManager.LayoutParams wmParams) {
		this.wmParams = wmParams;
		windowManager.updateViewLayout(this, this.wmParams);
	}
}
