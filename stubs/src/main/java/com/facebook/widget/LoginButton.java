/* Stand-in for the Facebook Android SDK (Session-era API): the login button; a click opens the session and fetches the user. */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.List;

public class LoginButton extends Button {
	private List<String> readPermissions;
	private UserInfoChangedCallback userInfoChangedCallback;

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setReadPermissions(List<String> permissions) {
		readPermissions = permissions;
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoChangedCallback = callback;
	}

	/** Opens the active session (a new one if there is none or it is closed), then fetches the user. */
	@Override
	public boolean performClick() {
		Session session = Session.getActiveSession();
		// The read permissions are only logged here; the real button asks for them when it opens
		// the session.
		Log.i("LoginButton", "login with " + readPermissions + ", session " + session);
		// A click on an open session fetches the user again in this stub, where the real button
		// logs out instead, after a confirmation.
		if (session != null && session.isOpened()) {
			fetchUser(session);
		} else {
			if (session == null || session.isClosed()) {
				session = new Session.Builder(getContext()).build();
				Session.setActiveSession(session);
			}
			Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
			session.openForRead(new Session.OpenRequest(activity).setCallback(new Session.StatusCallback() {
				public void call(Session opened, SessionState state, Exception exception) {
					if (state.isOpened())
						fetchUser(opened);
				}
			}));
		}
		return super.performClick();
	}

	private void fetchUser(Session session) {
		Request.newMeRequest(session, new Request.GraphUserCallback() {
			public void onCompleted(GraphUser user, Response response) {
				if (userInfoChangedCallback != null)
					userInfoChangedCallback.onUserInfoFetched(user);
			}
		}).executeAsync();
	}
}
