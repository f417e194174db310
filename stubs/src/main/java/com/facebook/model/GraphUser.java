/* Stand-in for the Facebook Android SDK (Session-era API): the signed-in user's profile. */
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();
}
