package com.peldevik.overseas.sdk.login.dialog;

import android.view.View;

class BaseDialogButtonListener implements View.OnClickListener {
	final BaseDialog dialog;

	BaseDialogButtonListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Newest first; each callback runs once and is popped, so the default one, which closes
		// the dialog, runs last.
		while (dialog.callbacks.size() > 0) {
			((View.OnClickListener) dialog.callbacks.peek()).onClick(v);
			dialog.callbacks.pop();
		}
	}
}
