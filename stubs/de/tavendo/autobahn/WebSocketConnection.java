// Stand-in for the Autobahn|Android WebSocket client (de.tavendo.autobahn, not served by a
// registry): hands on to the Java-WebSocket client, posting the handler's callbacks to the main
// looper as Autobahn does.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketConnection {

	private WebSocketClient client;

	public void connect(String wsUri, final WebSocketHandler handler) throws WebSocketException {
		final Handler main = new Handler(Looper.getMainLooper());
		URI uri;
		try {
			uri = new URI(wsUri);
		} catch (URISyntaxException e) {
			throw new WebSocketException(e.getMessage());
		}
		if (uri.getHost() == null || !("ws".equals(uri.getScheme()) || "wss".equals(uri.getScheme()))) {
			throw new WebSocketException("invalid WebSockets URI: " + wsUri);
		}
		client = new WebSocketClient(uri) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				main.post(handler::onOpen);
			}

			@Override
			public void onMessage(String message) {
				main.post(() -> handler.onTextMessage(message));
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				// The handler gets Java-WebSocket's close code, such as 1000 or 1006, unlike
				// Autobahn, whose handler gets its own small codes (CLOSE_NORMAL is 1,
				// CLOSE_CANNOT_CONNECT is 2).
				main.post(() -> handler.onClose(code, reason));
			}

			@Override
			public void onError(Exception e) {
			}
		};
		client.connect();
	}

	public boolean isConnected() {
		return client != null && client.isOpen();
	}

	public void disconnect() {
		if (client != null) {
			client.close();
		}
	}

	public void sendTextMessage(String payload) {
		client.send(payload);
	}
}
