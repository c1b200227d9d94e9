/*
 * Handles the register dialog's messages on the thread that created it. Message 5, posted by
 * onSuccess, shows the success alert, and other codes are ignored.
 */
package vn.calridor.util.qplaylogin;

import android.os.Handler;
import android.os.Message;

/**
 * Handles messages for the register dialog
 */

class RegisterHandler extends Handler {
  final RegisterDialog owner;

  RegisterHandler(RegisterDialog main) {
    super();
    owner = main;
  }

  @Override
  public void handleMessage(Message msg) {

    switch (msg.what) {
      case 5: // register successfully
        owner.onRegisterSuccess();
        break;
    }
  }
}
