/*
 * Reads the server's byte stream on its own thread, splits it into text messages and hands each
 * one to the ConnectionManager owner in arrival order. run() blocks for one byte, then
 * readAvailable() pulls whatever else is waiting. Every byte goes through a state machine that
 * both buffers content and tracks the 0xC0 0x80 frame markers and the "}" ... "&" message
 * delimiters. Completed messages go into the messages vector, which run() drains after each read.
 * Consecutive read failures are counted, and when the loop ends the owner's listener receives
 * event 1.
 */
package vn.calridor.socket.io;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import vn.calridor.util.Logger;

/**
 * Reader chính của engine: đọc inbound packets từ server và xử lý theo từng frame.
 *
 * <p>Tin nhắn nằm giữa "}" và "&amp;". Cặp 0xC0 0x80 mở một khung, ba byte đầu của
 * khung bị bỏ qua, và cặp 0xC0 0x80 tiếp theo đóng khung, xóa bộ đệm.</p>
 */
public class SocketReader extends Thread {

    // Bộ đệm gom nội dung giữa các ký hiệu framing.
    private byte[] buffer;
    /**
     * Number of valid bytes in buffer; reset to 0 when a message completes, a frame closes, or the
     * buffer fills.
     */
    private int bufferLength;

    // Biến điều khiển thread đọc dữ liệu
    private volatile boolean running = true;

    // Socket input stream
    private DataInputStream input;

    // Đích nhận tin nhắn được truyền vào khi khởi tạo
    public MessageSink sink;

    // The owner instance
    private ConnectionManager owner;

    public SocketReader(Socket socket, MessageSink sink, ConnectionManager owner) {
        this.sink = sink;
        this.owner = owner;

        // Lấy reference đến luồng dữ liệu vào
        try {
            input = new DataInputStream(socket.getInputStream());
            this.errorCount = 0;
        } catch (IOException | NullPointerException e) {
            // If the socket stream cannot be obtained, the constructor returns here and leaves
            // input and buffer null.
            return;
        }

        // Khởi tạo vùng bộ đệm
        buffer = new byte[5000];
        bufferLength = 0;
    }

    // State

    private byte lastByte = 0;
    public int status = 0;
    /**
     * inFrame holds between an opening and a closing 0xC0 0x80 pair; the three skipped flags track
     * the bytes discarded right after a frame opens.
     */
    private boolean inFrame = false;
    private boolean skippedFirst = false;
    private boolean skippedSecond = false;
    private boolean skippedThird = false;
    /**
     * pendingStart and pendingEnd remember that the previous byte was 0xC0, so the next byte
     * decides whether a marker completes; prefixSeen records a "}" seen outside a frame and gates
     * message completion.
     */
    private boolean pendingStart = false;
    private boolean pendingEnd = false;
    private boolean prefixSeen = false;

    /**
     * Reads all available characters from the input stream whenever it's called. All complete messages are added to the messages queue.
     * @throws IOException
     */
    private void readAvailable() throws IOException {
        int len = input.available();
        if (len >= 0) { // also when only the byte read in run() has arrived
            System.out.println(len);
            // raw holds the len available bytes plus the byte run() already consumed, so it has
            // len + 1 entries with that byte first.
            byte[] raw = new byte[len + 1];
            // Byte đầu tiên đã được đọc bởi readByte() trong run()
            raw[0] = lastByte;
            input.read(raw, 1, len);

            // Phân mảnh dữ liệu vào sau mỗi ký tự
            for (int i = 0; i < len + 1; ++i) {
                // Bỏ qua ba byte đầu tiên sau khi vào khung
                if (inFrame && !skippedFirst) {
                    // Skipped bytes bypass both the buffer and the marker checks, so a 0xC0 among
                    // them cannot begin a closing marker.
                    skippedFirst = true;
                    continue;
                } else if (inFrame && !skippedSecond) {
                    skippedSecond = true;
                    continue;
                } else if (inFrame && !skippedThird) {
                    skippedThird = true;
                    continue;
                } else {
                    // Nội dung vượt quá sức chứa bộ đệm thì bỏ phần đã gom
                    if (bufferLength >= buffer.length) {
                        // After 5000 bytes without a delimiter the partial content is dropped, and
                        // a new "}" is needed before "&" can complete a message.
                        bufferLength = 0;
                        prefixSeen = false;
                    }
                    buffer[bufferLength] = raw[i];
                    bufferLength++;
                }

                // 0x80 ngay sau 0xC0 mở hoặc đóng một khung
                if (raw[i] == -128) {
                    // -128 is 0x80 as a signed byte. Closing a frame clears everything buffered,
                    // including the marker bytes and any content from before the frame opened, so
                    // frame contents never reach messages.
                    if (!inFrame && pendingStart) {
                        inFrame = true;
                    } else if (inFrame && pendingEnd) {
                        inFrame = false;
                        pendingStart = false;
                        pendingEnd = false;
                        skippedFirst = false;
                        skippedSecond = false;
                        skippedThird = false;
                        bufferLength = 0;
                    } // end if

                } else {
                    // Any byte other than 0x80 cancels a pending marker, so only an adjacent 0xC0
                    // 0x80 pair counts.
                    if (!inFrame && pendingStart) {
                        pendingStart = false;
                    }
                    if (inFrame) {
                        pendingEnd = false;
                    }
                    // Ký tự 0xC0 đánh dấu có thể mở hoặc đóng khung ở byte kế tiếp
                    if (raw[i] == -64) {
                        // -64 is 0xC0 as a signed byte.
                        if (!inFrame) {
                            pendingStart = true;
                        } else {
                            pendingEnd = true;
                        }
                    } // end if
                    else if (raw[i] == 0x7D) {
                        // A "}" only counts outside a frame, and it does not reset the buffer.
                        if (!inFrame) {
                            prefixSeen = true;
                        }
                    }
                    // Ký tự mảnh dữ liệu vào là & (38) nghĩa là kết thúc một tin nhắn
                    else if (raw[i] == 38) {
                        // An "&" inside a frame, or one with no preceding "}", is kept as ordinary
                        // content.
                        if (!inFrame && prefixSeen) {
                            if (bufferLength >= 2) {
                                // The copy drops buffer[0] and the trailing "&". For buffered
                                // "}AB&", bufferLength is 4, the stream starts at index 1, and
                                // data of length 2 receives "AB". buffer[0] is the "}" only when
                                // the brace was the first byte buffered.
                                ByteArrayInputStream bis = new ByteArrayInputStream(buffer, 1, bufferLength - 1);
                                byte[] data = new byte[bufferLength - 2];
                                bis.read(data);
                                // Chuyển nội dung đệm thành chuỗi tin nhắn và thêm tin nhắn vào ngăn xếp tin nhắn
                                String thisMessage = new String(data, "UTF-8");
                                // A message consisting of just "C" is discarded.
                                if ((thisMessage != null) && !(thisMessage.compareTo("C") == 0)) {
                                    messages.add(messages.size(), thisMessage);
                                }
                            }

                            bufferLength = 0; // Reset the buffer for the next message
                            prefixSeen = false;
                        }
                    }
                }
            }
        }
    }

    // Dừng thread đọc dữ liệu
    public void stopReading() {
        // Takes effect at the next loop check; a readByte() that is already blocking keeps the
        // thread waiting until a byte or an error arrives.
        running = false;
    }

    // Tham chiếu đến ngăn xếp message chứa dòng message
    public Vector messages = new Vector<>();

    /**
     * Chuyển tiếp tin nhắn và kết nối cho owner.
     * @param msg
     */
    public void dispatch(String msg, SocketConnection socket) {
        // Forwards the message and connection unchanged to the owner.
        this.owner.dispatch(msg, socket);
    }

    /**
     * Synchronized so that wait(pollInterval) can be called on this object; the monitor is
     * released only during that wait.
     */
    @Override
    public synchronized void run() {

        try {
            int counter = 0;
            while (running) {
                counter = counter + 1;

                try {
                    // Blocks until a byte arrives; end of stream or a socket error throws
                    // IOException, which the outer catch counts.
                    lastByte = this.input.readByte();
                    this.errorCount = 0;
                    try {
                        // Cập nhật vùng từ đang đọc và lấy các từ mới
                        readAvailable();

                        // Chuyển tất cả tin nhắn chưa xử lý cho owner
                        while (messages.size() > 0) {
                            // Pass each message to the owner immediately
                            this.owner.onMessage((String) messages.firstElement());
                            // Messages are delivered first in, first out, and each is removed only
                            // after onMessage returns.
                            messages.removeElementAt(0);
                        }
                        this.errorCount = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // errorCount is reset on every successful read, so it counts consecutive
                        // failures; the 51st ends the loop.
                        errorCount = errorCount + 1;
                        Logger.log("timeout = " + errorCount, 5);

                        if (errorCount > 50) {
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    errorCount = errorCount + 1;
                    Logger.log("timeout = " + errorCount, 5);

                    if (errorCount > 50) {
                        break;
                    }
                }

                // Chờ 50 ms để lặp tiếp theo
                wait(pollInterval);
                if (counter >= 1000) {
                    // Force garbage collection at 1000 times to clear buffer
                    Runtime.getRuntime().gc();
                    counter = 0;
                }
            }
            Log.e("stop reading", "stop reading");

            running = false;
            // Báo cho owner biết đã dừng đọc
            if (this.owner.listener != null) {
                // Event code 1 tells the owner's listener that reading stopped; an
                // InterruptedException skips this notification.
                this.owner.listener.onEvent(null, null, 1);
            }
        } catch (InterruptedException e) {
            Log.e("interrupt reading", "interrupt reading");
        }
    }

    // Thời gian chờ (ms) giữa các lần đọc
    private long pollInterval = 50;

    // Số lỗi đọc liên tiếp
    public int errorCount;
}
