package com.peldevik.overseas.sdk.login.view;

import android.widget.PopupWindow;

import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Turns the drop-down arrow back when the account list closes.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final LoginView owner;

	PopupDismissListener(LoginView owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.dropdownArrow.setBackgroundResource(ResUtil.getDrawableId(owner.getContext(),
				"cmge_texas_down_arrow"));
	}
}
