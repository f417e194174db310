/* Stand-in for the Facebook Android SDK (Session-era API): the error of a cancelled dialog or login. */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
