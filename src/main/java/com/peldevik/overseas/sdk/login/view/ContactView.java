/*
 * Shows the customer service page and sets the host's title while attached. showBack picks one of
 * two uses. On the login page the back button is visible and calls host.goBack(). In the
 * management center the back button is gone and the services tab is marked in the host's menu.
 */
package com.peldevik.overseas.sdk.login.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.common.view.ViewHost;
import com.peldevik.overseas.sdk.login.ManagementCenterActivity;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * The customer service page. From the login page it has a back button; in the management center
 * it is the services tab.
 */
public class ContactView extends BaseView {

	Context context;
	final ViewHost host;
	/**
	 * Decides the back button's visibility at construction and whether attaching marks the
	 * services tab.
	 */
	final boolean showBack;

	public ContactView(Context context, ViewHost host, boolean showBack) {
		super(context, ResUtil.getLayoutId(context, "cmge_contact_view"));
		this.context = context;
		this.host = host;
		this.showBack = showBack;
		Button backButton = (Button) findViewById(ResUtil.getId(context, "cmge_contact_back"));
		backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(context, "cmge_contact_back")) {
			host.goBack();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		host.setTitle(View.VISIBLE, StringUtil.getString(context,
				ResUtil.getStringId(context, "cmge_contact_title")));
		// Without a back button the page is the management center's services tab, so the menu is
		// shown with that tab selected.
		if (!showBack) {
			host.setMenuState(View.VISIBLE, ManagementCenterActivity.VIEW_SERVICES);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		host.setTitle(View.GONE, "");
		super.onDetachedFromWindow();
	}
}
