package com.peldevik.overseas.sdk;

import android.content.Context;
import android.widget.Toast;

public class ToastRunnable implements Runnable {

	final Context demo;
	final String msg;

	public ToastRunnable(Context demo, String msg) {
		super();
		this.demo = demo;
		this.msg = msg;
	}

	@Override
	public void run() {
		Toast.makeText(demo, msg, Toast.LENGTH_SHORT).show();
	}

}
