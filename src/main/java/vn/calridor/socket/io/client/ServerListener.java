/*
 * ConnectionHandler calls only onServerMessage and onConnectionLost; the other callbacks share the
 * same three-argument signature.
 */
package vn.calridor.socket.io.client;

/**
 * Listener of one message type of the socket server (SocketClient.addListener). Each callback takes
 * the type, the fields after it and the message's kind (1 for an answer that went through).
 */
public interface ServerListener {
    /** An answer of the type listened to. */
    void onServerMessage(String type, String[] param, int msgType);

    /**
     * onServerEventB to onServerEventG take the same arguments as onServerMessage, and every
     * implementation must still provide all of them.
     */
    void onServerEventB(String type, String[] param, int msgType);

    void onServerEventC(String type, String[] param, int msgType);

    void onServerEventD(String type, String[] param, int msgType);

    void onServerEventE(String type, String[] param, int msgType);

    void onServerEventF(String type, String[] param, int msgType);

    void onServerEventG(String type, String[] param, int msgType);

    /** The connection has ended: (null, null, 1). */
    void onConnectionLost(String type, String[] param, int msgType);
}
