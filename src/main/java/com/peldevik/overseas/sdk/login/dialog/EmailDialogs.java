/*
 * Static helpers that each build and show one email-related dialog. Message and button text are
 * looked up by resource name through the activity's base context. The text-only dialogs pass their
 * messages to the BaseDialog String[] constructor, so each message becomes a centered line and the
 * width fits the longest. Only showEmailSent and showBindEmail take a caller listener, which is
 * added on top of the dialog's default callback.
 */
package com.peldevik.overseas.sdk.login.dialog;

import android.app.Activity;
import android.view.View;

import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class EmailDialogs {
	public static void showEmailFormatError (Activity context) {
		BaseDialog dialog = new BaseDialog(context, new String[]{StringUtil.getString(context.getBaseContext(), ResUtil.getStringId(context.getBaseContext(), "cmge_email_format_error"))});
		dialog.setConfirmText(StringUtil.getString(context.getBaseContext(), ResUtil.getStringId(context.getBaseContext(), "cmge_confirm")));
		dialog.show();
	}
	
	public static void showEmailSent (Activity context, View.OnClickListener listener) {
		// Two strings give two stacked lines, and the dialog width follows the longer of the two.
		BaseDialog dialog = new BaseDialog(context, new String[]{StringUtil.getString(context.getBaseContext(), ResUtil.getStringId(context.getBaseContext(), "cmge_email_sent_info")), StringUtil.getString(context.getBaseContext(), ResUtil.getStringId(context.getBaseContext(), "cmge_email_please_check"))});
        dialog.setConfirmText(StringUtil.getString(context.getBaseContext(), ResUtil.getStringId(context.getBaseContext(), "cmge_confirm")));
        // A null listener is not added, which leaves only the default callback on the stack.
        if (listener != null) dialog.addCallback(listener);
        dialog.show();
	}
	
	/**
	 * The email is placed in its text view; listener may be null.
	 */
	public static void showBindEmail (Activity context, String email, View.OnClickListener listener) {
		new EmailBindDialog(context, email, listener).show();
	}

    public static void showEmailUsedError(Activity context) {
        BaseDialog dialog = new BaseDialog(context, new String[]{StringUtil.getString(context.getBaseContext(), ResUtil.getStringId(context.getBaseContext(), "cmge_email_used_error"))});
        dialog.setConfirmText(StringUtil.getString(context.getBaseContext(), ResUtil.getStringId(context.getBaseContext(), "cmge_confirm")));
        dialog.show();
    }

    public static void showBindEmailAlreadyDone(Activity context) {
        BaseDialog dialog = new BaseDialog(context, new String[]{StringUtil.getString(context.getBaseContext(), ResUtil.getStringId(context.getBaseContext(), "cmge_m_bind_email_already_done"))});
        dialog.setConfirmText(StringUtil.getString(context.getBaseContext(), ResUtil.getStringId(context.getBaseContext(), "cmge_confirm")));
        dialog.show();
    }
}
