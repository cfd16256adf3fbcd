// Stand-in for the Autobahn|Android WebSocket client (de.tavendo.autobahn, not served by a
// registry): the handler whose callbacks run on the main looper as the connection opens,
// receives text and closes. Subclasses override what they need.
package de.tavendo.autobahn;

public class WebSocketHandler {

	public void onOpen() {
	}

	public void onTextMessage(String payload) {
	}

	public void onClose(int code, String reason) {
	}
}
