/*
 * Key listener set on a dialog of RegisterDialog; its answer depends only on the key code and
 * repeat count, never on the owner's state.
 */
package vn.calridor.util.qplaylogin;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Disable search key on the progress dialog
 * 
 */

class RegisterDialogKeyListener implements DialogInterface.OnKeyListener {
  final RegisterDialog owner;

  RegisterDialogKeyListener(RegisterDialog main) {
    owner = main;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Consumes only the first search key event. Repeats and all other keys fall through to the
    // dialog's default handling.
    return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
  }
}
