/* Stand-in for the Facebook Android SDK (Session-era API): the "me" request, answered from StandIn's user. */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
	private final Session session;
	private final GraphUserCallback callback;

	public interface GraphUserCallback {
		/** user is null when the session is not open or no user is set. */
		void onCompleted(GraphUser user, Response response);
	}

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public Session getSession() {
		return session;
	}

	/** Answers later on the main thread. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				GraphUser user = session != null && session.isOpened() ? StandIn.user : null;
				if (callback != null)
					callback.onCompleted(user, new Response(Request.this));
			}
		});
	}
}
