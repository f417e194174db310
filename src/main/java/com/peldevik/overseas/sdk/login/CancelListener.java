/*
 * Handles cancelling of a LoginActivity dialog: while any view is on the content stack it shows
 * the cancelled message and calls onCancel(true) on the top view, and with an empty stack nothing
 * happens.
 */
package com.peldevik.overseas.sdk.login;

import android.content.DialogInterface;

import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.utils.ResUtil;

class CancelListener implements DialogInterface.OnCancelListener {
	CancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.contentStack.size() > 0) {
			activity.showMessage(StringUtil.getString(activity.getBaseContext(), ResUtil.getStringId(activity.context, "cmge_operate_cancelled")));
			((BaseView) activity.contentStack.peek()).onCancel(true);
		}
	}
}
