// Stand-in for the Facebook Android SDK 3 (com.facebook, a sign-in service): the error of a
// failed request (no open session, no account).
package com.facebook;

public final class FacebookRequestError {

	FacebookRequestError() {
	}
}
