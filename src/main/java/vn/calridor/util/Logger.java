/*
 * Writes messages to Android logcat under a fixed tag, only while the static enabled flag is true.
 */
package vn.calridor.util;

import android.util.Log;

public class Logger {

  /**
   * <p>
   * Nếu đang debug app thì cho phép log bằng console
   * </p>
   */
  public static boolean enabled = false;

  public static final void log(String message, int level) {
    if (enabled) {
      Log.println(level, "yocity", message);
    }
  }
}
