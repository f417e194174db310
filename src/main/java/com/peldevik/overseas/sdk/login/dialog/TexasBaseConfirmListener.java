/*
 * Close-button handler that runs every callback on its dialog's stack, newest first, and leaves
 * the stack empty.
 */
package com.peldevik.overseas.sdk.login.dialog;

import android.view.View;

class TexasBaseConfirmListener implements View.OnClickListener {
	final TexasBaseDialog dialog;
	
	TexasBaseConfirmListener(TexasBaseDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		while (dialog.callbacks.size() > 0) {
			((View.OnClickListener) dialog.callbacks.peek()).onClick(v);
			dialog.callbacks.pop();
		}
	}
}
