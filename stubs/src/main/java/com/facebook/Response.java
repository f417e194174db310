/* Stand-in for the Facebook Android SDK (Session-era API): the answer to a Request. */
package com.facebook;

public class Response {
	private final Request request;

	Response(Request request) {
		this.request = request;
	}

	public Request getRequest() {
		return request;
	}
}
