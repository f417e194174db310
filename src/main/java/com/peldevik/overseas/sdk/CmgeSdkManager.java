/*
 * Lazily created singleton that forwards game calls to the SDK screens: login and account switch,
 * payment, the user management center and the floating controller. The show and hide methods
 * replace an Activity with its base context before calling DragonController.getInstance.
 * onGameQuit hides the controller, turns off its enabled flag and releases the local user store.
 * Login and switch both call LoginActivity.launch and differ only in the boolean passed.
 */
package com.peldevik.overseas.sdk;

import android.app.Activity;
import android.content.Context;

import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.login.DragonController;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.ManagementCenterActivity;
import com.peldevik.overseas.sdk.payment.CmgePayListener;
import com.peldevik.overseas.sdk.payment.PayActivity;

/**
 * SDK管理类
 */
public class CmgeSdkManager {

	private static CmgeSdkManager instance;

	private CmgeSdkManager() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized CmgeSdkManager getInstance() {
		if (instance == null) {
			instance = new CmgeSdkManager();
		}
		return instance;
	}

	/**
	 * 隐藏悬浮窗图标
	 */
	public void hideDragonController(Context context) {
		LogUtil.debug("hideDragonController() called in Thread => "
				+ Thread.currentThread().getId());

		// An Activity is swapped for its base context, so the controller never receives the
		// Activity object itself.
		if (context instanceof Activity) {
			context = ((Activity) context).getBaseContext();
			LogUtil.debug("hideDragonController() called by Activity");
		} else {
			LogUtil.debug("hideDragonController() called by Context");
		}

		DragonController.getInstance(context).detach();
	}

	/**
	 * 软件登录方法
	 */
	public void launchLoginActivity(Context context,
			ILoginCallback callback) {
		LogUtil.debug("launchLoginActivity() called in Thread => "
				+ Thread.currentThread().getId());
		// A null context or callback makes the call do nothing, with no error reported.
		if (context != null && callback != null) {
			LoginActivity.launch(context, false, callback);
		}
	}

	/**
	 * 软件退出时调用
	 */
	public void onGameQuit(Context context) {
		// Hides the controller first, then sets the disabled flag, then releases the stored user
		// data.
		hideDragonController(context);

		DragonController.enabled = false;

		LocalUserStore.release(context);
	}

	/**
	 * 打开用户中心
	 */
	public void openUserManagementCenter(Context context) {
		LogUtil.debug("openUserManagementCenter() called in thread ["
				+ Thread.currentThread().getId() + "]");

		if (context != null) {
			ManagementCenterActivity.start(context);
		}
	}

	/**
	 * 支付接口
	 */
	public void pay(Context act, String gameId, String channelId,
			String serverId, String roleId, String feeRuleId,
			String productName, String productDesc, CmgePayListener listener) {
		// Passes every argument through to PayActivity.launch without checking it.
		PayActivity.launch(act, gameId, channelId, serverId, roleId, feeRuleId,
				productName, productDesc, listener);
	}

	/**
	 * 设置激活状态时调用
	 */
	public void recordValidUser(Context context) {
		// Returns at once. The server call and its retries run on a ValidUserThread.
		new ValidUserThread(this, context).start();
	}

	/**
	 * 显示悬浮窗图标
	 */
	public void showDragonController(Context context, int startX, int startY) {
		LogUtil.debug("showDragonController() called in Thread => "
				+ Thread.currentThread().getId());
		if (context instanceof Activity) {
			context = ((Activity) context).getBaseContext();
			LogUtil.debug("showDragonController() called by Activity");
		} else {
			LogUtil.debug("showDragonController() called by Context");
		}
		DragonController.getInstance(context).tryAttach(startX, startY);
	}

	/**
	 * 软件切换用户时使用
	 */
	public void switchLoginAccount(Context context,
			ILoginCallback callback) {
		LogUtil.debug("launchLoginActivity() called in Thread => "
				+ Thread.currentThread().getId());
		if (context != null && callback != null) {
			// true marks this launch as an account switch rather than a first login.
			LoginActivity.launch(context, true, callback);
		}
	}

}
