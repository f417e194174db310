/* Stand-in for the Facebook Android SDK (Session-era API): the switches tests and tries set, and the record of shown dialogs. */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class StandIn {
	/** The user a session opens for; null: every login fails. */
	public static GraphUser user;
	public static boolean shareDialogAvailable;
	/** Result of the next dialogs; both null: they end cancelled. */
	public static Bundle dialogValues;
	public static FacebookException dialogError;
	/** Every dialog shown: its parameters plus "dialog" = feed, apprequests or share. */
	public static final List<Bundle> shown = new ArrayList<Bundle>();

	public static void setUser(final String id, final String name) {
		user = id == null ? null : new GraphUser() {
			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		};
	}

	public static void setShareDialogAvailable(boolean available) {
		shareDialogAvailable = available;
	}

	public static void setDialogResult(Bundle values, FacebookException error) {
		dialogValues = values;
		dialogError = error;
	}

	/** Forgets the user, the dialog settings and records, the active session and the helpers. */
	public static void reset() {
		user = null;
		shareDialogAvailable = false;
		setDialogResult(null, null);
		shown.clear();
		Session.setActiveSession(null);
		Session.helperCallbacks.clear();
	}

	/** Records a shown dialog and returns the error it ends with (null for success). */
	public static FacebookException show(String dialog, Bundle params) {
		Bundle record = new Bundle(params);
		record.putString("dialog", dialog);
		shown.add(record);
		if (dialogValues == null && dialogError == null)
			return new FacebookOperationCanceledException("Dialog cancelled");
		return dialogError;
	}
}
