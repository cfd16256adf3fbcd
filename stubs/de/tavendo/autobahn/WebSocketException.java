// Stand-in for the Autobahn|Android WebSocket client (de.tavendo.autobahn, not served by a
// registry): the error that connect throws on a bad URI.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {

	public WebSocketException(String message) {
		super(message);
	}
}
