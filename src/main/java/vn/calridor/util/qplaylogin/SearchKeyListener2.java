package vn.calridor.util.qplaylogin;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Disable search key on the progress dialog
 * 
 */

class SearchKeyListener2 implements DialogInterface.OnKeyListener {
  final RegisterDialog owner;

  SearchKeyListener2(RegisterDialog main) {
    owner = main;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Consumes only the first search key event. Repeats and all other keys fall through to the
    // dialog's default handling.
    return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
  }
}
