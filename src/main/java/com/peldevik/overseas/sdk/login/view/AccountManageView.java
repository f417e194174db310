package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.core.config.LoginConstants;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.common.view.ViewHost;
import com.peldevik.overseas.sdk.login.ManagementCenterActivity;
import com.peldevik.overseas.sdk.login.dialog.EmailDialogs;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Account management screen. It shows either the info panel or the operation panel, and routes the
 * bind-email and modify-password taps.
 */
public class AccountManageView extends BaseView {

	Context context;
	final ViewHost host;
	Activity activity;

	LinearLayout modifyLayout;
	LinearLayout bindLayout;
	Button modifyButton;
	Button bindButton;

	LinearLayout operationLayout;
	RelativeLayout infoLayout;

	private TextView emailText;
	private TextView bindText;

	public AccountManageView(Context context, ViewHost host) {
		super(context, ResUtil.getLayoutId(context, "cmge_account_manage_view"));
		this.context = context;
		this.host = host;
		// The host must be a ManagementCenterActivity. Any other ViewHost throws
		// ClassCastException here, during construction.
		activity = (ManagementCenterActivity) this.host;
		initViews();
	}

	private void initViews() {
		operationLayout = (LinearLayout) this.findViewById(ResUtil.getId(
				context, "cmge_mc_acct_operation_layout"));
		infoLayout = (RelativeLayout) this.findViewById(ResUtil.getId(context,
				"cmge_mc_acct_info_layout"));

		// Only MODE_NORMAL logins get the operation panel with modify and bind. Every other login type
		// sees the info panel instead.
		if (SdkConfig.getLoginMode(context) != LoginConstants.MODE_NORMAL) {
			infoLayout.setVisibility(View.VISIBLE);
			operationLayout.setVisibility(View.GONE);
		} else {
			infoLayout.setVisibility(View.GONE);
			operationLayout.setVisibility(View.VISIBLE);
		}

		bindLayout = (LinearLayout) findViewById(ResUtil.getId(context,
				"cmge_mc_bind_layout"));
		bindLayout.setOnClickListener(this);
		bindLayout.setOnTouchListener(new BindTouchListener(this));
		bindButton = (Button) findViewById(ResUtil.getId(context,
				"cmge_mc_bind_go"));
		bindButton.setOnClickListener(this);
		emailText = (TextView) this.findViewById(ResUtil.getId(context,
				"cmge_mc_binded_email_txt"));
		bindText = (TextView) this.findViewById(ResUtil.getId(context,
				"cmge_mc_bind_txt"));

		modifyLayout = (LinearLayout) findViewById(ResUtil.getId(context,
				"cmge_mc_modify_layout"));
		modifyLayout.setOnClickListener(this);
		modifyLayout.setOnTouchListener(new ModifyTouchListener(this));
		modifyButton = (Button) findViewById(ResUtil.getId(context,
				"cmge_mc_modify_go"));
		modifyButton.setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		host.setLogoVisibility(View.VISIBLE);
		host.setCloseEnabled(true);
		host.setMenuState(View.VISIBLE, ManagementCenterActivity.VIEW_ACCOUNT);
		// This is read on each attach rather than in the constructor, so the labels follow the
		// stored email whenever the view is shown again.
		String email = LocalUserStore.getEmail(this.getContext());
		// A null email and an empty email both count as not bound.
		if (email == null || "".equals(email)) {
			emailText.setText("");
			bindText.setText(ResUtil.getStringId(this.getContext(),
					"cmge_m_bind_email"));
		} else {
			emailText.setText(email);
			bindText.setText(ResUtil.getStringId(this.getContext(),
					"cmge_m_bind_email_already"));
		}
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A row and its arrow button share this listener, so either id triggers the same action.
		if (id == ResUtil.getId(context, "cmge_mc_modify_layout")
				|| id == ResUtil.getId(context, "cmge_mc_modify_go")) {
			host.pushContent(new ModifyPasswordView(getContext(), host, LocalUserStore
					.getUsername(context), false));
		} else if (id == ResUtil.getId(context, "cmge_mc_bind_layout")
				|| id == ResUtil.getId(context, "cmge_mc_bind_go")) {
			String email = LocalUserStore.getEmail(context);
			// This is the same null-or-empty rule as onAttachedToWindow. An already bound email
			// shows a dialog instead of pushing BindEmailView.
			if (email == null || "".equals(email)) {
				host.pushContent(new BindEmailView(getContext(), host));
			} else {
				EmailDialogs.showBindEmailAlreadyDone(activity);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Reverses the header state set in onAttachedToWindow.
		host.setLogoVisibility(View.GONE);
		host.setCloseEnabled(false);
		host.setMenuState(View.GONE, 0);
		super.onDetachedFromWindow();
	}
}
