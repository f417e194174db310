package com.peldevik.overseas.sdk.login.view;

import android.widget.CompoundButton;

import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * The submit button is clickable only while the terms box is checked.
 */
class TermsCheckListener implements CompoundButton.OnCheckedChangeListener {

	final RegisterView owner;

	TermsCheckListener(RegisterView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			owner.submitButton.setClickable(true);
			owner.submitButton.setBackgroundDrawable(owner.getResources()
					.getDrawable(
							ResUtil.getDrawableId(owner.context,
									"cmge_texas_reg_btn_sele")));
			// Setting a background drawable can apply that drawable's padding, so padding is reset
			// to zero after each swap.
			owner.submitButton.setPadding(0, 0, 0, 0);
		} else {
			owner.submitButton.setClickable(false);
			owner.submitButton.setBackgroundDrawable(owner.getResources()
					.getDrawable(
							ResUtil.getDrawableId(owner.context,
									"cmge_texas_reg_btn_disable")));
			owner.submitButton.setPadding(0, 0, 0, 0);
		}
	}
}
