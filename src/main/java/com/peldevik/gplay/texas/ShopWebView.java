package com.peldevik.gplay.texas;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A full-screen dialog showing the Xsolla pay page for a token.
 */
public class ShopWebView {
	private static final String PAY_URL = "https://secure.xsolla.com/paystation2/?access_token=";
	private static final String SANDBOX_PAY_URL = "https://sandbox-secure.xsolla.com/paystation2/?access_token=";

	private Activity activity;
	private String token;
	private boolean sandbox;

	public ShopWebView(Activity activity, String token, boolean sandbox) {
		this.activity = activity;
		this.token = token;
		this.sandbox = sandbox;
	}

	/** The pay page address for a token, live or sandbox. */
	private static String payUrl(String token, boolean sandbox) {
		return (sandbox ? SANDBOX_PAY_URL : PAY_URL) + Uri.encode(token);
	}

	/** A WebView that keeps the pay pages inside itself. */
	static WebView newPayView(Activity activity, String token, boolean sandbox) {
		WebView web = new WebView(activity);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(payUrl(token, sandbox));
		return web;
	}

	/** Opens the dialog; back closes it. */
	public void show() {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(newPayView(activity, token, sandbox));
		dialog.setCancelable(true);
		dialog.show();
	}
}
