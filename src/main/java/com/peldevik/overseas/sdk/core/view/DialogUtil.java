package com.peldevik.overseas.sdk.core.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.peldevik.overseas.sdk.login.dialog.WaitingDialog;

/**
 * Shows and closes the SDK's loading dialog.
 */
public class DialogUtil {

	/**
	 * Shows a loading dialog that the back key cancels, calling aListener.
	 */
	public static Dialog showLoading(Context aContext,
			DialogInterface.OnCancelListener aListener) {
		WaitingDialog dialog = new WaitingDialog(aContext, aListener);
		dialog.showLoading();
		return dialog;
	}

	/**
	 * Closes the dialog if there is one and it is showing.
	 */
	public static void dismiss(Dialog aDialog) {
		if (aDialog == null || !aDialog.isShowing()) {
			return;
		}
		if (aDialog instanceof WaitingDialog) {
			((WaitingDialog) aDialog).hideLoading();
		} else {
			aDialog.dismiss();
		}
	}
}
