// Stand-in for the Facebook Android SDK 3 (com.facebook, a sign-in service): the request method
// the app uses.
package com.facebook;

public enum HttpMethod {
	POST
}
