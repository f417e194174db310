package com.peldevik.overseas.sdk.login.view;

import android.view.MotionEvent;
import android.view.View;

class BindTouchListener implements View.OnTouchListener {

	final AccountManageView owner;

	BindTouchListener(AccountManageView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Highlights the row while pressed and clears the highlight on release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.bindLayout.setBackgroundColor(0xFFF5F4ED);
		} else {
			if (MotionEvent.ACTION_UP == event.getAction()) {
				owner.bindLayout.setBackgroundColor(0x00000000);
			}
		}
		// Returning false lets the click listener still receive the tap.
		return false;
	}
}
