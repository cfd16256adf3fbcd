// Stand-in for the Facebook Android SDK 3 (com.facebook, a sign-in service): the signed-in user,
// read from the stand-in account's JSON object (an interface in the real SDK).
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser {

	private final JSONObject json;

	public GraphUser(JSONObject json) {
		this.json = json;
	}

	public String getId() {
		return json.optString("id", null);
	}

	public String getFirstName() {
		return json.optString("first_name", null);
	}

	public String getLastName() {
		return json.optString("last_name", null);
	}

	public String getUsername() {
		return json.optString("username", null);
	}

	public Object getProperty(String propertyName) {
		return json.opt(propertyName);
	}
}
