/*
 * Handler that, for any message it receives, calls the owning RegisterScreen's onConnectionLost
 * with null, null and 1 while that screen is still alive.
 */
package vn.calridor.util.qplaylogin;

import android.os.Handler;
import android.os.Message;

/**
 * Calls the server event handler again while the screen is alive
 * 
 */

class TimeoutHandler extends Handler {
  final RegisterScreen owner;

  TimeoutHandler(RegisterScreen main) {
    super();
    owner = main;
  }

  @Override
  public void handleMessage(Message msg) {
    // Ignored once owner.alive is false, so a retry still queued after teardown does nothing.
    if (owner.alive) owner.onConnectionLost(null, null, 1);
  }
}
