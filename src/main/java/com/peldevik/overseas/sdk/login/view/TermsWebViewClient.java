package com.peldevik.overseas.sdk.login.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {

	final TermsView owner;

	TermsWebViewClient(TermsView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
