// Stand-in for the Facebook Android SDK 3 (com.facebook, a sign-in service): the app only
// declares fields of this type.
package com.facebook.internal;

public class SessionTracker {
}
