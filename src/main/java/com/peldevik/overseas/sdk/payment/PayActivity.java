/*
 * Hosts the payment flow. launch stores the caller's listener in a static field and starts this
 * screen with the order details as intent extras. onCreate copies those extras into a request and
 * an info object, then starts PayListTask behind a loading dialog. The task either hands off to
 * the Google Play purchase screen or calls initViews and pushes a message page. Pages sit on a
 * stack and are shown one at a time in a scroll view; going back past the first page, or
 * cancelling the loading dialog, reports status -1 to the listener and finishes the screen.
 */
package com.peldevik.overseas.sdk.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldevik.overseas.sdk.core.config.DisplayConfig;
import com.peldevik.overseas.sdk.ToastRunnable;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.core.view.DialogUtil;
import com.peldevik.overseas.sdk.core.view.ViewContainer;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.payment.common.entity.PayChannel;
import com.peldevik.overseas.sdk.payment.common.entity.PayInfo;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;
import com.peldevik.overseas.sdk.payment.common.entity.PayTypes;
import com.peldevik.overseas.sdk.payment.common.entity.Product;
import com.peldevik.overseas.sdk.payment.common.views.MessageView;
import com.peldevik.overseas.sdk.payment.common.views.PayResultDialog;
import com.peldevik.overseas.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 支付界面
 * 
 * 
 */
public class PayActivity extends Activity implements View.OnClickListener,
		ViewContainer {
	/**
	 * Holds the pages added by pushView; the top page is the one shown, and goBack pops it to
	 * reshow the page beneath.
	 */
	private Stack viewStack = new Stack();
	private ImageView backButton;
	private TextView titleView;
	private ScrollView contentScroll;

	public Product[] products;

	private LinearLayout logoBar;

	public static final String ROLE = "role";
	public static final String SERVER = "server";
	/**
	 * Set to this in onCreate and used as the Context for resource lookups and the API client.
	 */
	Context activity;

	public static final String SERVER_ID = "serverId";
	public static final String ROLE_ID = "roleId";
	public static final String CALL_BACK_INFO = "callBackInfo";
	public static final String FEE_POINT_ID = "feePointID";
	public static final String TITLE = "title";

	/**
	 * Tracks the top of viewStack after pushView and goBack.
	 */
	private BaseView currentView;
	/**
	 * Carries only the server id, role id and fee point id for the pay list request, while payInfo
	 * also holds the title, server and role names and the pass-through callback info.
	 */
	PayRequest payRequest;
	PayInfo payInfo;

	public static final String LISTENER = "listener";
	/**
	 * 支付结果监听器
	 */
	public static CmgePayListener payListener;

	/**
	 * Created and executed in onCreate; CancelListener cancels it when the loading dialog is
	 * cancelled.
	 */
	BaseTask payTask = null;

	/**
	 * Shown in onCreate and dismissed by PayListTask and showPayResult.
	 */
	Dialog loadingDialog;

	/**
	 * 启动支付Activity
	 * 
	 * @param aActivity
	 *            父Activity
	 * @param aServerId
	 *            服务器Id
	 * @param aServer
	 *            服务器名称
	 * @param aRoleId
	 *            角色Id
	 * @param aRole
	 *            角色名称
	 * @param aFeePointID
	 *            点ID
	 * @param aTitle
	 *            商品名称
	 * @param aCallBackInfo
	 *            游戏客户端所传透传参数
	 * @param aPayListener
	 *            付费监听器
	 */
	public static void launch(Context aActivity, String aServerId,
			String aServer, String aRoleId, String aRole, String aFeePointID,
			String aTitle, String aCallBackInfo, CmgePayListener aPayListener) {
		final Intent intent = new Intent();
		// The listener is static, so a later launch replaces the one an already open screen would
		// report to.
		payListener = aPayListener;

		intent.putExtra(SERVER, aServer);
		intent.putExtra(SERVER_ID, aServerId);
		intent.putExtra(ROLE_ID, aRoleId);
		intent.putExtra(ROLE, aRole);
		intent.putExtra(FEE_POINT_ID, aFeePointID);
		intent.putExtra(CALL_BACK_INFO, aCallBackInfo);
		intent.putExtra(TITLE, aTitle);

		// Needed because aActivity is only a Context, and starting an activity from a non-activity
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(aActivity, PayActivity.class);
		aActivity.startActivity(intent);
	}

	/**
	 * 过滤不支持的支付渠道
	 * 
	 * @param aPayPoints
	 *            服务器下发的支付点
	 * @return 支持的支付点
	 */
	PayChannel[] filterSupported(final PayChannel[] aPayPoints) {

		// Null or empty input gives null, while input with no supported channel gives an empty
		// array; PayListTask treats both as a load error.
		if (null == aPayPoints || 0 == aPayPoints.length) {
			return null;
		}

		final List points = new ArrayList();
		final List ids = PayTypes.getSupported();

		// Keeps the server's order. Example: channels of types A, B, A where only A is supported
		// give a two-element array.
		for (final PayChannel payPoint : aPayPoints) {

			if (ids.contains(payPoint.getTypeId())) {
				points.add(payPoint);
			}
		}

		return (PayChannel[]) points.toArray(new PayChannel[points.size()]);
	}

	/**
	 * 初始化视图
	 */
	final void initViews() {

		// The layout is set here rather than in onCreate, so titleView and contentScroll stay null
		// until this runs; setTitle, resetTitle and updateContent depend on it.
		setContentView(ResUtil.getLayoutId(this.activity, "cmge_pay_activity"));

		backButton = (ImageView) this
				.findViewById(ResUtil.getId(this.activity, "cmge_pay_back"));
		backButton.setOnClickListener(this);

		titleView = (TextView) this
				.findViewById(ResUtil.getId(this.activity, "cmge_pay_title"));
		contentScroll = (ScrollView) this
				.findViewById(ResUtil.getId(this.activity, "cmge_pay_content"));
		contentScroll.requestFocus();

		logoBar = (LinearLayout) findViewById(ResUtil.getId(this.activity,
				"cmge_logo_bar"));
		// logoMode 0 hides the logo bar; any other value shows it.
		if (DisplayConfig.logoMode == 0){
			logoBar.setVisibility(View.GONE);
		} else{
			logoBar.setVisibility(View.VISIBLE);
		}
		
		titleView.setText(this.payInfo.getTitle());
	}



	/**
	 * 更新显示视图
	 * 
	 * @param aView
	 */
	public void updateContent(View aView) {
		// A ScrollView holds a single direct child, so the old page is removed before the new one
		// is added.
		contentScroll.removeAllViews();
		contentScroll.addView(aView);
	}

	final void showMessageView(String aMessage) {
		
		pushView(new MessageView(this.activity, aMessage));
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}

	public void resetTitle() {
		this.titleView.setText(this.payInfo.getTitle());
	}

	public void showMessageAsync(String aMessage) {
		// Posts the toast to the UI thread, so callers on a background thread can use it.
		runOnUiThread(new ToastRunnable(this, aMessage));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		synchronized (this) {
			// With more than one page, currentView is set to the top page, which goBack then pops.
			if (viewStack.size() > 1) {
				currentView = (BaseView) viewStack.peek();
			}
		}
		this.goBack();
	}

	public void onClick(View aView) {
		int id = aView.getId();
		// Only the back button is wired to this listener, in initViews.
		if (id == ResUtil.getId(this.activity, "cmge_pay_back")) {
			this.onBackPressed();
		}
	}

	PayResultDialog alertDialog;

	public void showPayResult(PayCallbackInfo info) {
		// A status other than 0 or -1 only dismisses the loading dialog and shows nothing.
		DialogUtil.dismiss(loadingDialog);

		if (info.statusCode == 0) {
			// The success text is a format string with one argument. A stored username such as abc
			// becomes ": " followed by abc in a green font tag; a blank or missing username gives
			// an empty argument.
			String successStr = this.getResources().getString(ResUtil.getStringId(this, "cmge_pay_success"));
			String userName = LocalUserStore.getUsername(this.getBaseContext());
			if (userName != null) {
				userName = (userName.trim().length() == 0) ? "" : ": <font color=\"#79b800\">" + userName + "</font>";
				successStr = String.format(successStr, userName);
			} else {
				successStr = String.format(successStr, "");
			}
			
			// The info object is kept so that the success click can pass it on to the listener.
			alertDialog = new PayResultDialog(this,
					successStr, new SuccessClickListener(this, info));
			alertDialog.show();

		} else if (info.statusCode == -1) {
			// The failure text comes from info.desc and gets the same username argument, but with
			// no space after the colon.
			String failureStr = info.desc;
			String userName = LocalUserStore.getUsername(this.getBaseContext());
			if (userName != null) {
				userName = (userName.trim().length() == 0) ? "" : ":<font color=\"#79b800\">" + userName + "</font>";
				failureStr = String.format(failureStr, userName);
			} else {
				failureStr = String.format(failureStr, "");
			}
			alertDialog = new PayResultDialog(this,
					failureStr, new DismissClickListener(this));
			alertDialog.show();
		}

	}

	@Override
	public void showTip(String aMessage) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void goBack() {
		synchronized (this) {
			// Example: a stack of list then message pops the message page and shows the list; with
			// one page left, leaving counts as a failed payment.
			if (viewStack.size() > 1) {
				((View) viewStack.pop()).clearFocus(); // 出栈(退出当前页)
				currentView = (BaseView) viewStack.peek(); // 从栈中获取上个页面
				updateContent(currentView); // 显示上个页面
			} else {
				// Same failure report as CancelListener: status -1, the fee point id and the
				// cmge_pay_fail text.
				PayCallbackInfo callBackInfo = new PayCallbackInfo();
				callBackInfo.statusCode = -1;
				callBackInfo.feePointId = payInfo.getFeePointId();
				callBackInfo.desc = this.getResources().getString(
						ResUtil.getStringId(this.activity, "cmge_pay_fail"));

				if (payListener != null) {
					payListener.onPayFinish(callBackInfo);
				}
				finish();
			}
		}
	}

	@Override
	public void close() {
	}

	@Override
	public void pushView(BaseView aView) {
		// Synchronized like goBack, so currentView and the stack change together.
		synchronized (this) {
			currentView = aView;
			viewStack.push(aView); // 入栈
			updateContent(aView); // 显示页面
		}
	}

	@Override
	public void setTabVisible(boolean aShowTab) {
	}

	@Override
	public void setPosition(int cx, int cy) {
	}

	@Override
	public void select(int aId) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void setTabEnabled(boolean aShowTab) {
	}

	@Override
	public void showError(String aMessage) {
	}

	@Override
	public void setSize(int cx, int cy) {
	}

	@Override
	public void showNotice(String aMessage) {
	}

	@Override
	public void setItemValue(int aPosition, String aValue) {
	}

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		// Must be requested before any content view is set, which initViews does later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.activity = this;

		final Intent intent = getIntent();

		this.payRequest = new PayRequest();
		this.payInfo = new PayInfo();

		this.payRequest.setServerId(intent.getStringExtra(SERVER_ID));
		this.payRequest.setRoleId(intent.getStringExtra(ROLE_ID));
		this.payRequest.setFeePointId(intent.getStringExtra(FEE_POINT_ID));

		this.payInfo.setServerId(intent.getStringExtra(SERVER_ID));
		this.payInfo.setRoleId(intent.getStringExtra(ROLE_ID));
		this.payInfo.setFeePointId(intent.getStringExtra(FEE_POINT_ID));

		this.payInfo.setTitle(intent.getStringExtra(TITLE));
		this.payInfo.setServer(intent.getStringExtra(SERVER));
		this.payInfo.setRole(intent.getStringExtra(ROLE));
		this.payInfo.setCallBackInfo(intent.getStringExtra(CALL_BACK_INFO));

		// The task starts before the loading dialog is shown, and the dialog's CancelListener
		// stops it.
		this.payTask = new PayListTask(this);
		this.payTask.execute();
		this.loadingDialog = DialogUtil.showLoading(this.activity,
				new CancelListener(this));
	}
}
