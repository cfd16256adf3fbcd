// Stand-in for the Facebook Android SDK 3 (com.facebook, a sign-in service): a request's answer,
// with its error or null.
package com.facebook;

public class Response {

	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
