package com.peldevik.overseas.sdk.login.view;

import android.view.MotionEvent;
import android.view.View;

import com.peldevik.overseas.sdk.login.ManagementCenterActivity;

class ModifyTouchListener implements View.OnTouchListener {

	final AccountManageView owner;

	ModifyTouchListener(AccountManageView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// While pressed, this also hides the title shadow and restores it on release or cancel.
		// owner.activity is the ManagementCenterActivity set in the AccountManageView constructor.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			((ManagementCenterActivity) owner.activity).setTitleShadow(false);
			owner.modifyLayout.setBackgroundColor(0xFFF5F4ED);
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				((ManagementCenterActivity) owner.activity).setTitleShadow(true);
				owner.modifyLayout.setBackgroundColor(0x00000000);
			}
		}

		// Returning false lets the click listener still receive the tap.
		return false;
	}
}
