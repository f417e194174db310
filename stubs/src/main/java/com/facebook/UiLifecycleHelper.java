/* Stand-in for the Facebook Android SDK (Session-era API): ties session callbacks and share-dialog results to an activity. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private final Session.StatusCallback callback;
	private FacebookDialog.PendingCall pendingCall;

	/** callback (may be null) hears every change of the active session while the helper is resumed. */
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
		listen(true);
	}

	private void listen(boolean on) {
		Session.helperCallbacks.remove(callback);
		if (on && callback != null)
			Session.helperCallbacks.add(callback);
	}

	/** Makes a new (not yet opened) session active when there is none, as the real helper does. */
	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null)
			Session.setActiveSession(new Session.Builder(null).build());
		listen(true);
	}

	public void onResume() {
		listen(true);
	}

	public void onPause() {
		listen(false);
	}

	public void onDestroy() {
		listen(false);
		pendingCall = null;
	}

	/** Nothing survives a restart in the stand-in: a pending share result is dropped. */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
		pendingCall = call;
	}

	/** Ends the tracked share dialog when the result carries FacebookDialog.REQUEST_CODE. */
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
		FacebookDialog.PendingCall call = pendingCall;
		if (call == null || requestCode != FacebookDialog.REQUEST_CODE)
			return;
		pendingCall = null;
		if (dialogCallback == null)
			return;
		if (call.error == null)
			dialogCallback.onComplete(call, call.values);
		else
			dialogCallback.onError(call, call.error, call.values);
	}
}
