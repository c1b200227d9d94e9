/*
 * Opening a connection connects the socket and starts a SocketReader, which is given the socket,
 * the listener and this object. It also starts a SocketWriter that send feeds. Incoming text is
 * split in dispatch and passed to the current listener. setCallbacks swaps both the listener and
 * the reader's sink, and close clears the listener before it stops the threads.
 */
package vn.calridor.socket.io;

import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * One open connection to the socket server: the socket with its reader and writer threads. A message
 * "}TYPE|KIND|...&" reaches the listener as TYPE, the fields after it, and KIND as the kind (1: the
 * request went through, anything else: refused).
 */
public class SocketConnection extends ConnectionManager {
    private final Socket socket;
    private final SocketReader reader;
    private final SocketWriter writer;

    public SocketConnection(String host, int port, MessageSink listener) throws IOException {
        this.listener = listener;
        // If the host can't be reached, new Socket throws IOException before any thread is
        // created, and the constructor passes it on.
        socket = new Socket(host, port);
        reader = new SocketReader(socket, listener, this);
        writer = new SocketWriter(new PrintStream(socket.getOutputStream()));
        reader.start();
        writer.start();
    }

    @Override
    public void onMessage(String message) {
        dispatch(message, this);
    }

    @Override
    public void dispatch(String message, SocketConnection connection) {
        // A limit of -1 keeps trailing empty fields. "A|1|" gives ["A","1",""], so param is
        // ["1",""] and the kind is 1; "A" alone gives an empty param and kind 0.
        String[] parts = message.split("\\|", -1);
        String[] param = Arrays.copyOfRange(parts, 1, parts.length);
        // The volatile field is read once into a local, so a concurrent close cannot make it null
        // between the check and the call.
        MessageSink target = listener;
        if (target != null) {
            target.onEvent(parts[0], param, param.length > 0 && param[0].equals("1") ? 1 : 0);
        }
    }

    public void send(String message) {
        writer.enqueue(message);
    }

    public void setCallbacks(MessageSink listener, MessageSink sink) {
        this.listener = listener;
        reader.sink = sink;
    }

    public boolean isConnected() {
        return !socket.isClosed();
    }

    /** Closes the socket; the listener hears nothing more from this connection. */
    public void close() {
        listener = null;
        reader.stopReading();
        writer.stopWriting();
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
