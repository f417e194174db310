/*
 * Handles the demo's login result. Code 0 toasts the user name and new-account flag and swaps the
 * demo to its after-login layout. Code -2, leaving the login module, is logged and toasted. Every
 * other code is ignored.
 */
package com.peldevik.overseas.sdk;

import android.util.Log;
import android.view.View;

class DemoLoginCallback implements ILoginCallback {

	final CmgeSdkDemo demo;

	DemoLoginCallback(CmgeSdkDemo demo) {
		super();
		this.demo = demo;
	}

	@Override
	public void callback(int code, String msg, LoginResult result) {
		if (code == 0) { // 登陆成功
			// result is read only on code 0, so other codes may pass a null result.
			demo.showToast("Demo: [" + result.userName + "] 登录成功 \n 新用户:" + result.isNewAccount);
			demo.beforeLoginLayout.setVisibility(View.GONE);
			demo.afterLoginLayout.setVisibility(View.VISIBLE);
		} else if (code == -2) {
			Log.e("cmge_sdk_login_user_quit", msg);
			demo.showToast("Demo: 退出登录模块");
		}

	}

}
