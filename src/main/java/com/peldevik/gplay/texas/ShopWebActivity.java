/*
 * Builds the pay WebView through ShopWebView.newPayView and makes it the whole window. A missing
 * sandbox extra defaults to false, which picks the live pay page.
 */
package com.peldevik.gplay.texas;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * Shows the Xsolla pay page in a full-screen WebView. Extras: "xsolla_token" and
 * "xsolla_is_sandbox".
 */
public class ShopWebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String token = getIntent().getStringExtra("xsolla_token");
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WebView webView = ShopWebView.newPayView(this, token, getIntent().getBooleanExtra("xsolla_is_sandbox", false));
		setContentView(webView);
	}
}
