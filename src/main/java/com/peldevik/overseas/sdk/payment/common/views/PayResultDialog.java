package com.peldevik.overseas.sdk.payment.common.views;

import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Shows the payment result (HTML text) with one button; only the button closes it.
 */
public class PayResultDialog extends Dialog {

	public PayResultDialog(PayActivity aActivity, String aHtml,
			View.OnClickListener aListener) {
		super(aActivity, ResUtil.getStyleId(aActivity, "cmge_base_dialog_style"));
		setContentView(ResUtil.getLayoutId(aActivity, "cmge_pay_result_dialog"));
		// The back key must not skip the button, which reports the result.
		setCancelable(false);

		TextView text = (TextView) findViewById(ResUtil.getId(aActivity,
				"cmge_pay_result_tv"));
		text.setText(Html.fromHtml(aHtml));
		Button button = (Button) findViewById(ResUtil.getId(aActivity,
				"cmge_pay_result_btn"));
		button.setOnClickListener(aListener);
	}
}
