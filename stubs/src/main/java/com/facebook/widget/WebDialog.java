/* Stand-in for the Facebook Android SDK (Session-era API): the web feed and requests dialogs; they end as StandIn says, cancelled by default. */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.StandIn;

public class WebDialog {
	private final String action;
	private final Bundle params;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	/** Common part of the two builders. */
	public static class Builder {
		private final String action;
		private final Bundle params;
		private OnCompleteListener listener;

		Builder(String action, Bundle params) {
			this.action = action;
			this.params = params == null ? new Bundle() : params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(action, params, listener);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			super("feed", params);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			super("apprequests", params);
		}
	}

	private WebDialog(String action, Bundle params, OnCompleteListener listener) {
		this.action = action;
		this.params = params;
		this.listener = listener;
	}

	/** Records the dialog in StandIn.shown and ends it at once. */
	public void show() {
		FacebookException error = StandIn.show(action, params);
		if (listener != null)
			listener.onComplete(error == null ? StandIn.dialogValues : null, error);
	}
}
