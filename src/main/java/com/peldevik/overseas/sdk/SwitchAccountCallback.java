/*
 * Handles the demo's account-switch result. Code 0 toasts the new user name, code -2 logs and
 * toasts that the switch was left, and every other code is ignored.
 */
package com.peldevik.overseas.sdk;

import android.util.Log;

class SwitchAccountCallback implements ILoginCallback {

	final CmgeSdkDemo demo;

	SwitchAccountCallback(CmgeSdkDemo demo) {
		super();
		this.demo = demo;
	}

	@Override
	public void callback(int code, String msg, LoginResult result) {
		if (code == 0) {
			demo.showToast("Demo:切换账号为  [" + result.userName + "]");
		} else if (code ==-2) {
			Log.e("cmge_sdk_login_user_quit", msg);
			demo.showToast("Demo: 退出切换");
		}

	}

}
