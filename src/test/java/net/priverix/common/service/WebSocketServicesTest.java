/*
 * Starts a local WebSocket server on a free port, points the app's websocket_url preference at it,
 * and checks that WebSocketServices connects, carries a reset message sent through
 * wsLibraryApplication, and disconnects. The server's callbacks feed a latch for startup and a
 * queue for incoming text. The test thread reads both with timeouts.
 */
package net.priverix.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import de.tavendo.autobahn.WebSocketHandler;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.priverix.common.MyApplication;
import net.priverix.wslibrary.wsLibraryApplication;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebSocketServicesTest {

    /** J29: connects to websocket_url, sends the reset as {"command","data"}, reports connected, disconnects. */
    @Test
    public void connectsSendsACommandAndDisconnects() throws Exception {
        // onMessage runs on the server's own thread, and this blocking queue hands each message
        // over to the test thread.
        final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
        // Counted down in onStart, so the test waits until the server is listening before reading
        // its port.
        final CountDownLatch started = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, and getPort returns the real one once the
        // server has started.
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onStart() { started.countDown(); }
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            @Override public void onMessage(WebSocket conn, String message) { received.add(message); }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onError(WebSocket conn, Exception e) { }
        };
        server.start();
        try {
            assertTrue(started.await(10, TimeUnit.SECONDS));
            MyApplication.setPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
            // commit writes the preference synchronously, so connect reads this URL.
            MyApplication.getPreferences().edit().putString("websocket_url", "ws://127.0.0.1:" + server.getPort()).commit();

            WebSocketServices services = new WebSocketServices(RuntimeEnvironment.getApplication(), new WebSocketHandler());
            services.connect();
            // Polls up to 200 times every 25 ms, about 5 s, for the handshake to finish on its own
            // thread.
            for (int i = 0; i < 200 && !services.isConnected(); i++) {
                Thread.sleep(25);
            }
            assertTrue(services.isConnected());

            // The reset helper sends through the services object registered here, so the
            // registration must come first.
            wsLibraryApplication.setWebSocketServices(services);
            wsLibraryApplication.sendResetWSMessage();
            // Waits up to 10 s for the first text frame and parses it as JSON.
            JSONObject message = new JSONObject(received.poll(10, TimeUnit.SECONDS));
            assertEquals("core.reseted", message.getString("command"));
            // The reset command carries an empty data object.
            assertEquals(0, message.getJSONObject("data").length());

            services.disconnect();
            // isConnected must already be false when disconnect returns, with no wait.
            assertFalse(services.isConnected());
        } finally {
            server.stop();
        }
    }
}
