/*
 * Shows a registration overlay, checks the username, password and confirmation, then sends the
 * registration from a background thread with itself as the HTTP listener. submit validates, opens
 * a progress dialog the user cannot cancel and starts the worker, whose run calls
 * AccountRequest.register. A success dismisses the progress dialog and posts message 5 to
 * RegisterHandler, which shows the success alert; that alert's button hands the credentials to the
 * SubmitListener. A failure shows an error alert instead. The submitting flag blocks a second
 * submit while a request is running and is cleared by dismissProgress, onSuccess and onFailure.
 */
package vn.calridor.util.qplaylogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;
import vn.calridor.util.http.HttpListener;
import vn.calridor.util.network.NetworkUtils;
import vn.calridor.util.overlay.DimmedOverlayView;

public class RegisterDialog extends DimmedOverlayView implements View.OnClickListener, Runnable, HttpListener {
  /**
   * Worker mode is 0 after construction and set to 2 by startWorker; run sends the registration
   * only when it is 2.
   */
  private int mode;

  public Handler handler;
  SubmitListener callback;
  EditText usernameField;
  EditText passwordField;
  EditText confirmField;
  Button submitButton, closeButton;
  RadioButton genderRadio;
  RegisterIDInfo info;

  private ProgressDialog progressDialog;
  private boolean submitting;

  public RegisterDialog(Activity parent, RegisterIDInfo registerInfo, SubmitListener agreeCallback) {
    super(parent);
    mode = 0;

    // Built without a Looper argument, so it is bound to the constructing thread, and messages
    // posted from onSuccess are handled there.
    handler = new RegisterHandler(this);

    callback = agreeCallback;
    info = registerInfo;

    // Every view comes from an ID in info, and each must exist in the inflated layout, or the
    // listener and filter calls below throw on null.
    addLayout(info.layoutId);
    usernameField = (EditText) container.findViewById(info.usernameId);
    passwordField = (EditText) container.findViewById(info.passwordId);
    confirmField = (EditText) container.findViewById(info.confirmPasswordId);
    submitButton = (Button) container.findViewById(info.submitButtonId);
    closeButton = (Button) container.findViewById(info.closeButtonId);
    submitButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);

    genderRadio = (RadioButton) container.findViewById(registerInfo.genderRadioId);
    CharacterFilter filterCharacter = new CharacterFilter(this);
    // Each field gets the character filter first and then a 20-character cap, so an insertion
    // holding one disallowed character is dropped whole before length is checked.
    InputFilter.LengthFilter filterLength = new InputFilter.LengthFilter(20);
    usernameField.setFilters(new InputFilter[] { filterCharacter, filterLength });
    passwordField.setFilters(new InputFilter[] { filterCharacter, filterLength });
    confirmField.setFilters(new InputFilter[] { filterCharacter, filterLength });

    usernameField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    passwordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    confirmField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

    // This only warns the user; validateInput checks the network again before anything is sent.
    if (!NetworkUtils.isNetworkAvailable(activity)) {
      int duration = Toast.LENGTH_LONG;

      Toast toast =
          Toast.makeText(
              activity, "Bạn phải mở kết nối mạng để đăng ký",
              duration);
      toast.show();
    }
    Runtime.getRuntime().gc();

  }

  /**
   * The checks run in order, and only the first failing one shows an alert. Values are trimmed, so
   * "abcd " counts as 4 characters and fails the 5-character minimum. Returns true only when every
   * check passes.
   */
  private boolean validateInput() {
    boolean ret = false;

    String username = usernameField.getText().toString().trim();
    String password = passwordField.getText().toString().trim();
    String confirm = confirmField.getText().toString().trim();

    if (!NetworkUtils.isNetworkAvailable(activity)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage("Bạn phải bật kết nối mạng để đăng ký");
      builder.setNegativeButton("Đóng", null);
      builder.show();
    } else if (username.equals("") || password.equals("")) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage("Bạn phải nhập tên đăng nhập và mật khẩu");
      builder.setNegativeButton("Đóng", null);
      builder.show();
    } else if (username.length() < 5) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage("Tên đăng nhập ít nhất phải dài 5 ký tự");
      builder.setNegativeButton("Đóng", null);
      builder.show();
    } else if (password.length() < 5) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage("Mật khẩu ít nhất phải dài 5 ký tự");
      builder.setNegativeButton("Đóng", null);
      builder.show();
    } else if (!password.equals(confirm)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setMessage("Hai mật khẩu phải trùng khớp");
      builder.setNegativeButton("Đóng", null);
      builder.show();
    } else {
      ret = true;
    }

    return ret;
  }

  private void startWorker() {
    // Set before the thread starts so that run sees mode 2.
    mode = 2;
    new Thread(this).start();
  }

  private void showProgress() {
    progressDialog.show();
  }


  // HttpListener implementations
  @Override
  public void onSuccess(int actionId, int statusCode, String response) {
    progressDialog.dismiss();
    submitting = false;
    // Message 5 is handled by RegisterHandler, which calls onRegisterSuccess on the handler's
    // thread.
    handler.sendEmptyMessage(5); // register successfully
  }

  @Override
  public void hide() {
    super.hide();
    // Closing notifies the SubmitListener; hideOverlay hides the overlay without making this call.
    callback.onClose();
  }

  @Override
  public void onFailure(int actionId, int statusCode, String message) {
    progressDialog.dismiss();
    submitting = false;

    // With status 0, a message such as "E1|Name taken" splits into two parts and "Name taken" is
    // shown; any other number of parts shows the generic failure text.
    String[] ret = message == null ? null : message.split("\\|");
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    switch (statusCode) {
      case 0:
        if (ret != null && ret.length == 2) {
          builder.setMessage(ret[1]);
        } else {
          builder.setMessage("Đăng ký tài khoản không thành công.");
        }
        break;
      // statusCode 3 always shows the fixed network-error text, whatever the message holds.
      case 3:
        builder.setMessage("Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!");
        break;
    }
    builder.setNegativeButton("Đóng", null);
    builder.show();
  }


  public void submit() {
    // Ignores clicks while a request is in progress.
    if (submitting) return;
    submitting = true;
    if (validateInput()) {
      createProgressDialog();
      submitting = true; // createProgressDialog's dismissProgress cleared it
      showProgress();
      startWorker();
    } else {
      // Reset after a failed check so the user can correct the input and submit again.
      submitting = false;
    }
  }

  public void close() {
    hide();
  }

  // hides the overlay without notifying the callback
  void hideOverlay() {
    super.hide();
  }

  public void onRegisterSuccess() {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage("Đăng ký thành công");
    builder.setNegativeButton("Đóng", new SubmitClickListener(this));
    builder.show();
  }


  /* shared actions */

  protected void createProgressDialog() {
    // Any earlier progress dialog is dismissed and released before a new one replaces it.
    dismissProgress();
    progressDialog = new ProgressDialog(activity);
    // The dialog cannot be cancelled, so only RegisterDialogKeyListener reacts to keys while it is
    // up.
    progressDialog.setCancelable(false);
    progressDialog.setTitle(null);
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage("Vui lòng đợi...");
    progressDialog.setOnKeyListener(new RegisterDialogKeyListener(this));
  }

  protected void dismissProgress() {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) progressDialog.dismiss();
      progressDialog = null;
    }
    submitting = false;
  }



  @Override
  public void onClick(View v) {
    int id = v.getId();

    // Buttons are matched by view ID, so the submit and close buttons need different IDs.
    if (id == submitButton.getId()) {
      submit();
    } else if (id == closeButton.getId()) {
      close();
    }
  }

  @Override
  public void run() {
    // Gives the worker thread a Looper, which any Handler created on this thread requires.
    Looper.prepare();
    String username = usernameField.getText().toString().trim();
    String password = passwordField.getText().toString().trim();
    // "0" when genderRadio is checked, otherwise "1".
    String gender = (genderRadio.isChecked()) ? "0" : "1";

    if (mode == 2) {
      new AccountRequest(this).register(username, password, gender, null);
    }
  }

}
