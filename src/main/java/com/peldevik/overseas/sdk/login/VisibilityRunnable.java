/*
 * Sets LoginActivity's main content and footer to one visibility together, as a Runnable that can
 * be posted to the UI thread.
 */
package com.peldevik.overseas.sdk.login;

class VisibilityRunnable implements Runnable {
	VisibilityRunnable(LoginActivity activity, int visibility) {
		this.activity = activity;
		this.visibility = visibility;
	}

	final LoginActivity activity;

	final int visibility;

	@Override
	public void run() {
		this.activity.mainContent.setVisibility(this.visibility);
		this.activity.footerLayout.setVisibility(this.visibility);
	}
}
