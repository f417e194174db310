/* Stand-in for the Facebook Android SDK (Session-era API): its general error. */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
