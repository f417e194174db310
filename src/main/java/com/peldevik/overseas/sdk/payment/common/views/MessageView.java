package com.peldevik.overseas.sdk.payment.common.views;

import android.content.Context;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * A page showing one message, e.g. why the pay list could not be loaded.
 */
public class MessageView extends BaseView {

	public MessageView(Context aContext, String aMessage) {
		super(aContext, ResUtil.getLayoutId(aContext, "cmge_message_view"));
		TextView text = (TextView) contentView.findViewById(ResUtil.getId(
				aContext, "cmge_message_tv"));
		text.setText(aMessage);
	}
}
