/*
 * Demo screen that drives the SDK manager with four buttons: login, pay, user management center
 * and switch account. All four are routed through one onClick that compares view ids looked up by
 * resource name through ResUtil. The screen also shows the Facebook key hash. The floating
 * controller is shown in onResume at (0, 300) and hidden in onPause, and onGameQuit runs in
 * onDestroy. Login callbacks report back through showToast and toggle the two layouts.
 */
package com.peldevik.overseas.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.login.facebook.FacebookLoginManager;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class CmgeSdkDemo extends Activity implements View.OnClickListener {

	/**
	 * Package-private so DemoLoginCallback can swap the two layouts after a successful login.
	 */
	LinearLayout beforeLoginLayout;

	LinearLayout afterLoginLayout;

	/**
	 * 登录按钮
	 */
	private Button loginButton;

	/**
	 * 支付按钮
	 */
	private Button payButton;

	/**
	 * 打开用户管理中心
	 */
	private Button openCenterButton;

	/**
	 * 切换账号按钮
	 */
	private Button switchAccountButton;

	/**
	 * 商品计费点id输入框
	 */
	private EditText feePointInput;

	private TextView keyHashText;


	/**
	 * SDK callbacks may arrive off the UI thread, so the toast is posted to the UI thread through
	 * a ToastRunnable.
	 */
	public void showToast(String msg) {
		runOnUiThread(new ToastRunnable(this, msg));

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of closing at once. All three dialog listeners
		// receive this activity.
		new AlertDialog.Builder(this).setMessage("确定退出？")
				.setOnCancelListener(new ExitCancelListener(this))
				.setPositiveButton("确定", new ExitConfirmListener(this))
				.setNegativeButton("取消", new ExitDismissListener(this)).show();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Ids are resolved by resource name on every click instead of through generated R
		// constants.
		if (vId == ResUtil.getId(getBaseContext(), "cmge_demo_login_bt")) {
			CmgeSdkManager.getInstance().launchLoginActivity(getBaseContext(),
					new DemoLoginCallback(this));
		} else if (vId == ResUtil.getId(getBaseContext(), "cmge_demo_pay_btn")) {
			String feePointId = feePointInput.getText().toString();
			// An empty fee point field falls back to a fixed fee point id.
			if (feePointId == null || feePointId.equals("")) {
				feePointId = "12087644";
			}
			// Game, channel, server and role ids are fixed demo values. The product name appends
			// the fee point id.
			CmgeSdkManager.getInstance().pay(
					CmgeSdkDemo.this, "1010", "cmge", "1010", "cmge01",
					feePointId, "SDK充值测试" + feePointId, "自定义参数。。。。", new PayCallback(this));
		} else if (vId == ResUtil.getId(getBaseContext(), "cmge_demo_openc_btn")) {
			CmgeSdkManager.getInstance()
					.openUserManagementCenter(getBaseContext());
		} else if (vId == ResUtil.getId(getBaseContext(), "cmge_demo_switch_account_btn")) {
			CmgeSdkManager.getInstance().switchLoginAccount(getBaseContext(),
					new SwitchAccountCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResUtil.getLayoutId(getBaseContext(), "cmge_demo"));

		beforeLoginLayout = (LinearLayout) findViewById(ResUtil.getId(
				getBaseContext(), "cmge_demo_before_login_ll"));
		afterLoginLayout = (LinearLayout) findViewById(ResUtil.getId(
				getBaseContext(), "cmge_demo_after_login_ll"));

		// 显示KeyHashes值
		keyHashText = (TextView) findViewById(ResUtil.getId(getBaseContext(),
				"cmge_demo_tv"));
		keyHashText.setText("KeyHashes:"
				+ FacebookLoginManager.getKeyHashes(getBaseContext()));

		loginButton = (Button) findViewById(ResUtil.getId(getBaseContext(),
				"cmge_demo_login_bt"));
		loginButton.setOnClickListener(this);
		feePointInput = (EditText) findViewById(ResUtil.getId(getBaseContext(),
				"cmge_demo_feepointid_et"));
		payButton = (Button) findViewById(ResUtil.getId(getBaseContext(),
				"cmge_demo_pay_btn"));
		payButton.setOnClickListener(this);
		openCenterButton = (Button) findViewById(ResUtil.getId(
				getBaseContext(), "cmge_demo_openc_btn"));
		openCenterButton.setOnClickListener(this);
		switchAccountButton = (Button) findViewById(ResUtil.getId(
				getBaseContext(), "cmge_demo_switch_account_btn"));
		switchAccountButton.setOnClickListener(this);

		// The screen starts with the login controls visible and the after-login controls hidden
		// until a login succeeds.
		beforeLoginLayout.setVisibility(View.VISIBLE);
		afterLoginLayout.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		/**
		 * 游戏退出时调用该方法，将悬浮窗隐藏并移除
		 */
		CmgeSdkManager.getInstance().onGameQuit(getBaseContext());
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		/**
		 * 接入方需要在游戏Activity onPause()方法里调用CmgeSdkManager的hideDragonController方法，
		 * 将悬浮窗从Activity上隐藏
		 */
		CmgeSdkManager.getInstance().hideDragonController(getBaseContext());

		super.onPause();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		/**
		 * 接入方可以在游戏Activity的onResume()方法里调用showDragonController方法， 使悬浮窗一直显示
		 */
		CmgeSdkManager.getInstance().showDragonController(getBaseContext(), 0, 300);
		super.onResume();
	}

}
