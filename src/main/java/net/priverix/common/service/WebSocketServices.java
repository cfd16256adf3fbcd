/*
 * Holds one autobahn WebSocket connection in static fields and wraps it in connect, disconnect and
 * send calls. The constructor creates the connection and stores the handler that receives its
 * events. connect() opens it to the URL saved under "websocket_url" in the application
 * preferences, and sendWebSocketMessage() wraps each payload as a command/data JSON text frame. A
 * static pending flag blocks repeated connect attempts until disconnect() or
 * reinitPendingConnect() clears it.
 */
package net.priverix.common.service;

import android.content.Context;
import android.util.Log;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import net.priverix.common.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketServices
{
    private static String TAG="websocket_debug";
    /**
     * Static, so each new instance replaces the connection seen by every other instance.
     */
    private static WebSocketConnection my_connection = null;
    private static WebSocketHandler    my_websocket_handler;
    /**
     * Set once a connect call returns without throwing; until it is cleared, connect() does
     * nothing even while the socket is closed.
     */
    private static boolean             pendingConnect = false;

    public WebSocketServices(Context mContext, WebSocketHandler my_handler)
    {
        my_connection = new WebSocketConnection();
        my_websocket_handler = my_handler;
    }

    public void connect()
    {
        if(!my_connection.isConnected() && !pendingConnect)
        {
            try
            {
                my_connection.connect(MyApplication.getPreferences().getString("websocket_url", ""), my_websocket_handler);
                pendingConnect = true;
            }
            catch(WebSocketException e)
            {
                Log.e("priverix_error", "WebSocket connect: " + e.toString(), e);
            }
        }
    }

    public void disconnect()
    {
        my_connection.disconnect();
        pendingConnect = false;
    }

    public void reinitPendingConnect()
    {
        pendingConnect = false;
    }

    public void sendWebSocketMessage(String command, JSONObject json_data)
    {
        // Drops the message without error when the command is null or empty, the data is null or
        // the socket is not open.
        if(command != null && command.length() > 0
                && json_data != null
                && my_connection != null && my_connection.isConnected())
        {
            try
            {
                JSONObject json = new JSONObject();
                json.put("command", command);
                json.put("data", json_data);
                my_connection.sendTextMessage(json.toString());
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }

        }
    }

    public WebSocketConnection getWebSocketConnection()
    {
        return my_connection;
    }

    public boolean isConnected()
    {
        return my_connection.isConnected();
    }
}
