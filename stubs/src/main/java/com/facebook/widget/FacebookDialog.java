/* Stand-in for the Facebook Android SDK (Session-era API): the native share dialog; it ends as StandIn says, cancelled by default. */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.StandIn;

public class FacebookDialog {
	/** Request code of the activity result that ends a presented dialog (see UiLifecycleHelper). */
	public static final int REQUEST_CODE = 0xface;
	private final Bundle params;

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	/** A presented dialog waiting for its result; error null means it succeeded. */
	public static class PendingCall {
		public final Bundle values;
		public final FacebookException error;

		PendingCall(Bundle values, FacebookException error) {
			this.values = values;
			this.error = error;
		}
	}

	public static class ShareDialogBuilder {
		private final Bundle params = new Bundle();

		/** The stand-in starts no other app, so the activity is not needed. */
		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setName(String name) {
			params.putString("name", name);
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			params.putString("description", description);
			return this;
		}

		public ShareDialogBuilder setCaption(String caption) {
			params.putString("caption", caption);
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			params.putString("picture", picture);
			return this;
		}

		public ShareDialogBuilder setLink(String link) {
			params.putString("link", link);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(params);
		}
	}

	private FacebookDialog(Bundle params) {
		this.params = params;
	}

	/** True when a test made the share dialog available (StandIn.setShareDialogAvailable). */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		return StandIn.shareDialogAvailable;
	}

	/** Records the dialog in StandIn.shown; the outcome arrives through UiLifecycleHelper.onActivityResult. */
	public PendingCall present() {
		FacebookException error = StandIn.show("share", params);
		return new PendingCall(error == null ? StandIn.dialogValues : null, error);
	}
}
