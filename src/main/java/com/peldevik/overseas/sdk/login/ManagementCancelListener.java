/*
 * Reacts when the management center's waiting dialog, created in showLoading, is cancelled: if a
 * view is on the content stack it shows a cancelled message and calls onCancel(true) on the top
 * view; with an empty stack it does nothing.
 */
package com.peldevik.overseas.sdk.login;

import android.content.DialogInterface;

import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.utils.ResUtil;

class ManagementCancelListener implements DialogInterface.OnCancelListener {
	final ManagementCenterActivity activity;

	ManagementCancelListener(ManagementCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.contentStack.size() > 0) {
			activity.showMessage(StringUtil.getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "cmge_operate_cancelled")));
			((BaseView) activity.contentStack.peek()).onCancel(true);
		}
	}
}
