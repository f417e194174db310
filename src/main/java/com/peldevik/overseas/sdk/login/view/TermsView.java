package com.peldevik.overseas.sdk.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.common.view.ViewHost;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Shows the terms page in a WebView with the header hidden and a back button.
 */
public class TermsView extends BaseView {

	Context context;
	ViewHost callback;
	LayoutInflater inflater;
	LinearLayout shadowLayout;
	WebView webView;

	public TermsView(Context context, ViewHost callback) {
		super(context);
		this.context = context;
		this.callback = callback;

		inflater = LayoutInflater.from(context);
		shadowLayout = (LinearLayout) inflater
				.inflate(ResUtil.getLayoutId(this.context,
						"cmge_line_and_shadow"), null);
		webView = new WebView(this.getContext());
		webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));
		WebSettings webSettings = webView.getSettings();

		// LOAD_NO_CACHE means the terms page is always fetched again and never read from cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new TermsWebViewClient(this));
		webView.setWebChromeClient(new TermsChromeClient(this));
		this.setMainViewAsWebView(webView);
		if (NetworkUtil.isConnected(getContext())) {
			String url = SdkConfig.getTermsUrl(this.context);
			// With a null or empty URL nothing loads and no loading indicator is shown.
			if (url != null && !"".equals(url)) {
				// TermsChromeClient hides this at full progress, or onCancel hides it.
				callback.showLoading();
				webView.loadUrl(url);
			}
		} else {
			callback.showMessage(StringUtil
					.getString(getContext(),
							ResUtil.getStringId(this.context,
									"cmge_no_netwrok_connected")));
		}

	}

	@Override
	public void onCancel(boolean interrupt) {
		callback.hideLoading();
	}

	@Override
	protected void onAttachedToWindow() {
		callback.setTitleBarVisible(false);
		callback.setLogoVisibility(View.VISIBLE);
		callback.setCloseEnabled(true);
		callback.setTitle(
				View.VISIBLE,
				StringUtil.getString(getContext(),
						ResUtil.getStringId(context, "cmge_terms_title")));
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDetachedFromWindow() {
		LogUtil.log("BBSView onDetachedFromWindow() called");
		// Clears the cache and the WebView databases before destroy. After destroy the WebView
		// must not be used again, so this view cannot be shown a second time.
		webView.clearCache(true);
		getContext().deleteDatabase("webview.db");
		getContext().deleteDatabase("webviewCache.db");
		webView.destroy();
		callback.setLogoVisibility(View.GONE);
		callback.setCloseEnabled(false);
		callback.setTitle(View.GONE, "");
		super.onDetachedFromWindow();
	}

}
