/*
 * Handles the button on the registration success alert. It passes the trimmed username and
 * password to the SubmitListener, then hides the overlay without triggering onClose.
 */
package vn.calridor.util.qplaylogin;

import android.content.DialogInterface;

class SubmitClickListener implements DialogInterface.OnClickListener {
  final RegisterDialog owner;

  SubmitClickListener(RegisterDialog main) {
    owner = main;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String username = owner.usernameField.getText().toString().trim();
    String password = owner.passwordField.getText().toString().trim();
    owner.callback.onSubmit(username, password);
    owner.hideOverlay();
  }
}
