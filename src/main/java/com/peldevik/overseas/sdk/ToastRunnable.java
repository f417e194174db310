package com.peldevik.overseas.sdk;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	final CmgeSdkDemo demo;
	final String msg;

	ToastRunnable(CmgeSdkDemo demo, String msg) {
		super();
		this.demo = demo;
		this.msg = msg;
	}

	@Override
	public void run() {
		Toast.makeText(demo, msg, Toast.LENGTH_SHORT).show();
	}

}
