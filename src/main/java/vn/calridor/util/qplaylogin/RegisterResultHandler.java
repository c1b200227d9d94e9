/*
 * Handler that turns register-flow result codes into calls on RegisterScreen, on the thread whose
 * looper it was created with. Every path that hands control to the screen, except code 50, first
 * clears SocketClient's callbacks.
 */
package vn.calridor.util.qplaylogin;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import vn.calridor.socket.io.client.SocketClient;

/**
 * Main handler of the register screen
 * 
 */

class RegisterResultHandler extends Handler {
  final RegisterScreen owner;

  /**
   * The no-argument super() binds the handler to the creating thread's looper, so it must be built
   * on a thread that has one, normally the UI thread.
   */
  RegisterResultHandler(RegisterScreen main) {
    super();
    owner = main;
  }

  @Override
  public void handleMessage(Message msg) {

    // Codes: 5 success, 9 request text, 2 server unreachable, 4 connect error, 8 SMS failure, 50
    // kicked. Other codes are ignored.
    switch (msg.what) {
      case 5:
        SocketClient.getInstance().setCallbacks(null, null);
        SocketClient.getInstance().disconnect();
        owner.onRegisterSuccess();
        break;
      case 9:
        // msg.obj must be a String[] of at least 3 elements. fields[2] goes first, then fields[1].
        String[] fields = (String[]) msg.obj;

        owner.buildRequestText(fields[2], fields[1]);
        break;

      // Clears callbacks but, unlike 4, 5 and 8, does not disconnect.
      case 2:
        SocketClient.getInstance().setCallbacks(null, null);
        owner.onServerUnreachable();
        break;
      case 4:
        SocketClient.getInstance().setCallbacks(null, null);
        SocketClient.getInstance().disconnect();
        owner.onConnectError();
        break;

      case 8: // cannot send SMS

        SocketClient.getInstance().setCallbacks(null, null);
        SocketClient.getInstance().disconnect();
        // The screen itself serves as the dialog's Context, and the close button has no listener,
        // so pressing it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        builder.setMessage("Chương trình không thể gửi tin nhắn để kích hoạt tài khoản!");
        builder.setNegativeButton("Đóng", null);
        builder.show();

        break;
      // Leaves the socket callbacks and connection as they are.
      case 50:

        owner.onKicked();
        break;

    }
  }
}
