/*
 * Shows a short toast when run. It is meant to be posted to the UI thread, as
 * CmgeSdkDemo.showToast does.
 */
package com.peldevik.overseas.sdk;

import android.content.Context;
import android.widget.Toast;

public class ToastRunnable implements Runnable {

	final Context context;
	final String msg;

	public ToastRunnable(Context context, String msg) {
		super();
		this.context = context;
		this.msg = msg;
	}

	@Override
	public void run() {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

}
