/*
 * Click listener that logs the click and cancels its dialog. TexasBaseDialog pushes it first, so
 * it runs last when the callback stack is drained.
 */
package com.peldevik.overseas.sdk.login.dialog;

import android.view.View;

import com.peldevik.overseas.sdk.common.util.LogUtil;

class TexasBaseCancelListener implements View.OnClickListener {
	final TexasBaseDialog dialog;
	
	TexasBaseCancelListener(TexasBaseDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		LogUtil.d("OnClicklistener in BaseDialog");
		dialog.cancel();
	}
}
