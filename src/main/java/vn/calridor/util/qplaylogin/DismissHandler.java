package vn.calridor.util.qplaylogin;

import android.os.Handler;
import android.os.Message;

/**
 * Dismisses the progress dialog and shows the error dialog when visible
 * 
 */

class DismissHandler extends Handler {
  final RegisterScreen owner;

  DismissHandler(RegisterScreen main) {
    super();
    owner = main;
  }

  @Override
  public void handleMessage(Message msg) {
    // Set before anything else, so the error still gets shown on resume when the screen is not
    // visible now.
    owner.showErrorOnResume = true;
    if (owner.progressDialog != null) owner.progressDialog.dismiss();
    if (owner.visible) owner.showDialog(100);
  }
}
