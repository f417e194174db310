package com.peldevik.overseas.sdk.login.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TermsChromeClient extends WebChromeClient {

	final TermsView owner;

	TermsChromeClient(TermsView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Loading is hidden only at 100. A page that never finishes leaves it visible until
		// TermsView.onCancel.
		if (newProgress == 100) {
			owner.callback.hideLoading();
		}
		super.onProgressChanged(view, newProgress);
	}
}
