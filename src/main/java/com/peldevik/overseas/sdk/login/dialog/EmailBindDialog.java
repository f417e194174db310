/*
 * Confirm dialog that shows an email address inside its own layout and sizes itself to that
 * layout. An optional caller listener is stacked on top of the base default callback.
 */
package com.peldevik.overseas.sdk.login.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class EmailBindDialog extends BaseDialog {
	private View bindView = null;
	private TextView emailText = null;

	public EmailBindDialog (Context context, String email, View.OnClickListener listener) {
		super(context);
        bindView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "cmge_email_bind_dialog_v"), null);
        setContent(bindView);
        emailText = (TextView)findViewById(ResUtil.getId(context, "cmge_bind_email_tv"));
        emailText.setText(email);
        // Width is measured once the email is set, so it fits the address.
        setDialogWidth(measureWidth(bindView));
        setConfirmText(StringUtil.getString(getContext(), ResUtil.getStringId(getContext(), "cmge_confirm")));
        // A null listener is skipped; a given one sits above the default callback that BaseDialog
        // pushed, so it is the newest entry on the stack.
        if (listener != null) addCallback(listener);
	}
}
