/* Stand-in for the Facebook Android SDK (Session-era API): a login session that opens only for the user set on StandIn. */
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Session {
	private static Session activeSession;
	/** Callbacks of live UiLifecycleHelpers; they hear every change of the active session. */
	static final List<StatusCallback> helperCallbacks = new ArrayList<StatusCallback>();

	private final String applicationId;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		private String applicationId;

		/** The stand-in needs nothing from the context. */
		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			return new Session(applicationId);
		}
	}

	public static class OpenRequest {
		StatusCallback callback;

		/** There is no login screen, so the activity is not needed. */
		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private Session(String applicationId) {
		this.applicationId = applicationId;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Makes a new session active and opens it; allowLoginUI is not used (no login screen). */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Builder(activity).build();
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	/** Opens at once: OPENED when StandIn has a user, else CLOSED_LOGIN_FAILED with an exception. */
	public void openForRead(OpenRequest request) {
		if (state != SessionState.CREATED)
			throw new UnsupportedOperationException("Only a new session can be opened, this one is " + state);
		if (request.callback != null)
			callbacks.add(request.callback);
		state = SessionState.OPENING;
		if (StandIn.user != null)
			change(SessionState.OPENED, null);
		else
			change(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("No user signed in"));
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public void close() {
		if (!state.isClosed())
			change(SessionState.CLOSED, null);
	}

	private void change(SessionState newState, Exception exception) {
		state = newState;
		List<StatusCallback> all = new ArrayList<StatusCallback>(callbacks);
		if (this == activeSession)
			all.addAll(helperCallbacks);
		for (StatusCallback callback : all)
			callback.call(this, newState, exception);
	}

	@Override
	public String toString() {
		return "{Session state:" + state + ", appId:" + applicationId + "}";
	}
}
