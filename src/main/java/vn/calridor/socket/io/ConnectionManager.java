/*
 * Abstract base for a connection: subclasses turn raw message text into listener events through
 * onMessage and dispatch.
 */
package vn.calridor.socket.io;

/**
 * Owner of a connection's reader: takes each complete message and hands it to the listener, which
 * also hears (null, null, 1) when the reader stops.
 */
public abstract class ConnectionManager {
    /**
     * The field is volatile, so a listener that one thread sets or clears is seen by another
     * thread that reads it without a lock.
     */
    public volatile MessageSink listener;

    public abstract void onMessage(String message);

    public abstract void dispatch(String message, SocketConnection connection);
}
