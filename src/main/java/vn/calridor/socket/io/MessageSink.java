/*
 * Single-method callback, so one implementation can receive every event the socket layer reports.
 */
package vn.calridor.socket.io;

/**
 * Receives what the socket server sends: a message's type, its fields and its kind (1 for an answer
 * that went through), or (null, null, 1) once the connection has ended.
 */
public interface MessageSink {
    void onEvent(String type, String[] param, int msgType);
}
