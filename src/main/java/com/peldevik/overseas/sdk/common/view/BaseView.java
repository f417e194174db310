package com.peldevik.overseas.sdk.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A page that the SDK's activities stack. Its content is a layout, or a WebView set later.
 */
public class BaseView extends FrameLayout implements View.OnClickListener {
	public View contentView;

	public BaseView(Context context) {
		super(context);
	}

	public BaseView(Context context, int layoutId) {
		super(context);
		contentView = LayoutInflater.from(context).inflate(layoutId, this, false);
		addView(contentView);
	}

	public void setMainViewAsWebView(WebView webView) {
		removeAllViews();
		contentView = webView;
		addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Called when the user cancels the waiting dialog; pages stop their requests here.
	 */
	public void onCancel(boolean interrupt) {
	}

	@Override
	public void onClick(View v) {
	}
}
