/*
 * MessageSink for SocketClient that looks up listeners in the client's listeners map; a null type
 * stands for the end of the connection.
 */
package vn.calridor.socket.io.client;

import vn.calridor.socket.io.MessageSink;

/**
 * Passes the events of a client's connection to its listeners: a message to the listener of its
 * type, the end of the connection to every listener.
 */
public class ConnectionHandler implements MessageSink {
    private final SocketClient client;

    public ConnectionHandler(SocketClient client) {
        this.client = client;
    }

    @Override
    public void onEvent(String type, String[] param, int msgType) {
        if (type == null) {
            // The ConcurrentHashMap's values can be iterated while listeners are added or removed,
            // without ConcurrentModificationException.
            for (ServerListener listener : client.listeners.values()) {
                listener.onConnectionLost(null, null, msgType);
            }
            return;
        }
        // Each type has at most one listener, and a message whose type has none is dropped.
        ServerListener listener = client.listeners.get(type);
        if (listener != null) {
            listener.onServerMessage(type, param, msgType);
        }
    }
}
