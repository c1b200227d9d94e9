/*
 * Sends queued strings to the socket's PrintStream from its own thread. enqueue() appends to the
 * queue and notifies the writer, while run() repeatedly drains the queue through flushQueue() and
 * then waits up to 10 ms or until notified. Both run() and enqueue() synchronize on the writer, so
 * a message can only be added while run() is inside wait(). Messages go out in the order they were
 * enqueued.
 */
package vn.calridor.socket.io;

import android.util.Log;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import vn.calridor.util.Logger;

/**
 * Socket writer which reads outbound packets from the queue and flushes them to the socket connection.
 */
public class SocketWriter extends Thread {

    /** Outbound buffer: hàng đợi các chuỗi chờ gửi. */
    private Vector queue;
    private volatile boolean running = true;

    // Wait 10 ms between queue flushes
    private long idleWait = 10;

    public SocketWriter(PrintStream print) {
        output = print;
        queue = new Vector<>();
    }

    public void flushQueue() {
        String thisMessage = "";

        while (queue.size() > 0) {
            System.out.println("Sent");
            thisMessage = (String) queue.elementAt(0);
            queue.removeElementAt(0);

            try {
                byte[] data = null;
                try {
                    // Each message is sent as its UTF-8 bytes; if encoding fails, data stays null
                    // and the message is dropped.
                    data = new byte[thisMessage.getBytes("UTF-8").length];
                    for (int j = 0; j < thisMessage.getBytes("UTF-8").length; j++) {
                        data[j] = thisMessage.getBytes("UTF-8")[j];
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (data != null) {
                    // Each message is flushed on its own; a write failure is printed and the loop
                    // moves on to the next message.
                    output.write(data);
                    Logger.log(new String(data), 3);
                    output.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void enqueue(String message) {
        queue.addElement(message);

        this.notify(); // wherever writer is waiting, it makes it run again.
    }

    public void stopWriting() {
        // The writer exits at its next loop check, after the current flush and wait finish.
        running = false;
    }

    private PrintStream output;

    @Override
    public synchronized void run() {

        try {
            int counter = 0;
            while (running) {
                counter = counter + 1;

                flushQueue();

                wait(idleWait);
                if (counter >= 1000) {
                    // Force garbage collection every 1000 rounds to clear buffer
                    Runtime.getRuntime().gc();
                    counter = 0;
                }
            }

            Log.e("stop writing", "stop writing");
        } catch (InterruptedException e) {
            Log.e("interrupt writing", "interrupt writing");
        }
    }
}
