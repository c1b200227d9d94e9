/*
 * Lazily created singleton that holds one SocketConnection field and a map from message type to
 * ServerListener. connect, isConnected, disconnect, setCallbacks and register synchronize on the
 * instance, so none of them sees the connection field change while it uses it. The listener map is
 * a ConcurrentHashMap and needs no lock. register returns false until connect has succeeded.
 */
package vn.calridor.socket.io.client;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vn.calridor.socket.io.MessageSink;
import vn.calridor.socket.io.RegisterMessage;
import vn.calridor.socket.io.SocketConnection;

/**
 * The one connection to the game's socket server, and the listeners of its message types.
 */
public class SocketClient {
    /** The game's socket server; stubs/hosts points this name at the stand-in on this machine. */
    public static String host = "socket.service.example";
    public static int port = 8888;

    private static SocketClient instance;

    /**
     * The map is package-private so ConnectionHandler can read it. It holds one listener per type,
     * and a later addListener for the same type replaces the earlier one.
     */
    final Map<String, ServerListener> listeners = new ConcurrentHashMap<>();
    private SocketConnection connection;
    private Exception lastError;

    public static synchronized SocketClient getInstance() {
        if (instance == null) {
            instance = new SocketClient();
        }
        return instance;
    }

    public synchronized boolean connect(ConnectionHandler handler) {
        try {
            // If this throws, the field keeps its previous value and the exception is kept for
            // getLastError; on success the error is cleared.
            connection = new SocketConnection(host, port, handler);
            lastError = null;
            return true;
        } catch (IOException e) {
            lastError = e;
            return false;
        }
    }

    public synchronized boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    public synchronized void disconnect() {
        if (connection != null) {
            connection.close();
            // The field is set to null so that isConnected reports false and register refuses
            // until the next connect.
            connection = null;
        }
    }

    public void addListener(String type, ServerListener listener) {
        listeners.put(type, listener);
    }

    /** Drops the listener of this type if it is still the given one. */
    public void removeListener(String type, ServerListener listener) {
        listeners.remove(type, listener);
    }

    /** Sets the connection's event listener and its reader's sink; null drops them. */
    public synchronized void setCallbacks(MessageSink listener, MessageSink sink) {
        if (connection != null) {
            connection.setCallbacks(listener, sink);
        }
    }

    public synchronized boolean register(String username, String password, String sex) {
        // A true result means the message was handed to send, not that the server answered it.
        if (!isConnected()) {
            return false;
        }
        connection.send(RegisterMessage.buildRegister(username, password, sex));
        return true;
    }

    public Exception getLastError() {
        return lastError;
    }
}
