/*
 * Background thread that reports a valid user through SessionManager.recordValidUser. It stops at
 * the first result whose code is 0 and otherwise gives up silently after three attempts.
 */
package com.peldevik.overseas.sdk;

import android.content.Context;

import com.peldevik.overseas.sdk.common.protocol.ApiResult;
import com.peldevik.overseas.sdk.login.account.SessionManager;

class ValidUserThread extends Thread {
	
	final CmgeSdkManager manager;
	final Context context;

	ValidUserThread(CmgeSdkManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	public void run() {
		// 最多尝试3次，成功即停止
		int cnt = 3;
		// The check sees cnt as 3, 2 and 1, giving three attempts in a row with no delay between
		// them.
		while (cnt-- > 0) {
			ApiResult ar = SessionManager.getInstance(context).recordValidUser();
			if (ar != null && ar.code == 0) {
				break;
			}
		}
	}
}
