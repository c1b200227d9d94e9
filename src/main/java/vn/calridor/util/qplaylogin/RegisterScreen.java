/*
 * Registration screen: it validates the entered credentials, shows a progress dialog with a
 * 30-second timeout, and registers on a worker thread through the shared socket client. Server
 * replies arrive in onServerMessage and are forwarded as numeric codes to resultHandler. The state
 * and busy fields link these steps together: state 2 marks a registration in progress, and busy
 * blocks a second submit until the dialog is dismissed or a reply arrives. Successful
 * registrations are counted in stored preferences under "regTimes", and onResume blocks the screen
 * once that count reaches 3.
 */
package vn.calridor.util.qplaylogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import vn.calridor.socket.io.client.ConnectionHandler;
import vn.calridor.socket.io.client.ServerListener;
import vn.calridor.socket.io.client.SocketClient;
import vn.calridor.util.network.NetworkUtils;
import vn.calridor.util.crypto.AppSettings;
import vn.calridor.util.crypto.CipherDataException;
import vn.calridor.util.overlay.AppConfig;

public class RegisterScreen extends Activity implements View.OnClickListener,
		Runnable, ServerListener {
	EditText usernameField, passwordField, confirmField;
	Button submitButton, cancelButton;
	ProgressDialog progressDialog;
	RegisterIDInfo registerInfo;
	RadioButton sexRadio;
	/**
	 * Set to 2 by startWorker before the thread starts. Both run and onServerMessage act on a
	 * registration only when it is 2.
	 */
	private int state = 0;
	private AppSettings preferences;
	private AppConfig appConfig;
	/**
	 * Loaded from preferences in onResume, incremented and saved in onRegisterSuccess.
	 */
	private int registerCount;
	/**
	 * When true, onResume shows dialog 100.
	 */
	boolean showErrorOnResume;
	boolean visible;
	/**
	 * Guards submit against re-entry. It is cleared by dismissProgress, by onResume and by every
	 * onServerMessage.
	 */
	private boolean busy;
	boolean alive;

	public Handler resultHandler = new RegisterResultHandler(this);

	public Handler dismissHandler = new DismissHandler(this);
	/**
	 * Receives message 0 thirty seconds after showProgress. dismissProgress removes that message,
	 * so the timeout only fires while a request is still pending.
	 */
	private Handler timeoutHandler = new TimeoutHandler(this);

	final void buildRequestText(String username, String password) {

		String usr = this.usernameField.getText().toString().trim();
		String pwd = this.passwordField.getText().toString().trim();
		String sex = this.sexRadio.isChecked() ? "0" : "1";
		String reqText = "" + password + " " + usr + " " + pwd + " " + sex
				+ " 0";
	}

	/**
	 * Checks run in a fixed order and only the first failing one shows an alert. Values are
	 * trimmed first, so the username "  abcd " has length 4 and fails the 5-character rule, even
	 * if the passwords also differ.
	 */
	private boolean validateInput() {
		boolean isValidInput = false;
		String usr = this.usernameField.getText().toString().trim();
		String pwd = this.passwordField.getText().toString().trim();
		String repwd = this.confirmField.getText().toString().trim();
		AlertDialog.Builder builder;

		if (!NetworkUtils.isNetworkAvailable(this)) {
			builder = new AlertDialog.Builder(this);
			builder.setMessage("Bạn phải bật kết nối mạng để đăng ký");
			builder.setNegativeButton("Đóng", null);
			builder.show();
		} else if (usr.equals("") || pwd.equals("")) {
			builder = new AlertDialog.Builder(this);
			builder.setMessage("Bạn phải nhập tên đăng nhập và mật khẩu");
			builder.setNegativeButton("Đóng", null);
			builder.show();
		} else if (usr.length() < 5) {
			builder = new AlertDialog.Builder(this);
			builder.setMessage("Tên đăng nhập ít nhất phải dài 5 ký tự");
			builder.setNegativeButton("Đóng", null);
			builder.show();
		} else if (pwd.length() < 5) {
			builder = new AlertDialog.Builder(this);
			builder.setMessage("Mật khẩu ít nhất phải dài 5 ký tự");
			builder.setNegativeButton("Đóng", null);
			builder.show();
		} else if (!pwd.equals(repwd)) {
			builder = new AlertDialog.Builder(this);
			builder.setMessage("Hai mật khẩu phải trùng khớp");
			builder.setNegativeButton("Đóng", null);
			builder.show();
		} else {
			isValidInput = true;
		}
		return isValidInput;
	}

	// ############## Data processing segment ############

	private void startWorker() {
		// state must be set before the thread starts, because run reads it to decide whether to
		// register.
		state = 2;
		(new Thread(this)).start();
	}

	// ########## Working with progess dialog #############

	private void showProgress() {
		progressDialog.show();
		timeoutHandler.sendEmptyMessageDelayed(0, 30 * 1000);
	}

	// /try to submit information
	public void submit() {
		// A second tap while a request is pending returns here without doing anything.
		if (busy)
			return;
		busy = true;
		if (!validateInput()) {
			busy = false;
			return;
		}
		createProgressDialog();
		busy = true; // createProgressDialog's dismissProgress cleared it
		showProgress();
		startWorker();
	}

	@Override
	public void onServerMessage(final String type, final String[] param,
			final int msgType) {
		// A registration reply with msgType 1 is checked in order: param[3] equal to "1" posts
		// code 5, otherwise code 8 if AppConfig cannot send SMS, otherwise code 9 with the
		// parameters attached. Any other msgType posts code 4.
		if (state == 2) {
			if (msgType == 1) {
				if (param[3].equals("1")) {
					resultHandler.sendEmptyMessage(5);
				} else if (!appConfig.canSendSms()) {
					resultHandler.sendEmptyMessage(8);
				} else {
					Message msg = resultHandler.obtainMessage(9, param);
					resultHandler.sendMessage(msg);
				}
			} else {
				// Registration sever has troubles
				resultHandler.sendEmptyMessage(4);
			}
			busy = false;
		} else {
			// Outside a registration, only a "KILL" message is acted on, and it is posted as code
			// 50.
			if (type.equals("KILL")) {
				resultHandler.sendEmptyMessage(50);
			}
		}
		busy = false;
	}

	// ########### Registration process finished ###############
	public void close() {
		finish();
	}

	@Override
	public void onServerEventB(String type, String[] param, int msgType) {

	}

	/**
	 * Saving the new count under "regTimes" is what makes onResume refuse further registrations
	 * after the third. The dialog button returns the credentials to the caller.
	 */
	public void onRegisterSuccess() {
		dismissProgress();
		// registration succeeded
		registerCount++;
		preferences.putInt("regTimes", registerCount);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Đăng ký thành công").setNegativeButton("Đóng",
				new ResultOnClickListener(this));
		builder.show();
	}

	@Override
	public void onServerEventC(String type, String[] param, int msgType) {
	}

	/**
	 * The message is chosen from the socket's last error. No error means the username is already
	 * taken, UnknownHostException means the server could not be found, and any other IOException
	 * means there is no network. UnknownHostException is itself an IOException, so it must be
	 * tested first.
	 */
	public void onConnectError() {
		String msg = "Lỗi kết nối!";
		SocketClient sck = SocketClient.getInstance();
		if (sck.getLastError() == null) {
			msg = "Tên đăng nhập này đã được sử dụng!";
		} else if (sck.getLastError() instanceof java.net.UnknownHostException) {
			msg = "Không kết nối được với máy chủ!";
		} else if (sck.getLastError() instanceof java.io.IOException) {
			msg = "Không có kết nối mạng!";
		}
		dismissProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setNegativeButton("Đóng", null);
		builder.show();
	}

	@Override
	public void onServerEventD(String name, String[] param, int msgType) {
	}

	public void onServerUnreachable() {
		dismissProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Lỗi kết nối đến máy chủ!").setNegativeButton(
				"Đóng", null);
		builder.show();
	}

	@Override
	public void onServerEventE(String name, String[] param, int msgType) {
	}

	/**
	 * Disposes of any previous dialog first, which also clears busy and the pending timeout. That
	 * is why submit sets busy again afterwards.
	 */
	protected void createProgressDialog() {
		dismissProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(null);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Vui lòng đợi...");
		// The dialog is not cancelable, and a first press of the search key is swallowed.
		progressDialog.setOnKeyListener(new SearchKeyBlocker(this));
	}

	@Override
	public void onServerEventF(String name, String[] param, int msgType) {
	}

	/**
	 * Always clears busy and the timeout message, even when no dialog exists.
	 */
	protected void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
		busy = false;
		timeoutHandler.removeMessages(0);
	}

	@Override
	public void onServerEventG(String name, String[] param, int msgType) {
	}

	/**
	 * Disconnects the shared socket before showing the alert, whose button finishes the screen.
	 */
	public void onKicked() {
		dismissProgress();
		SocketClient sck = SocketClient.getInstance();
		sck.disconnect();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Bạn bị thoát ra khỏi hệ thống!").setNegativeButton(
				"Đóng", new ExitOnClickListener(this));
		builder.show();
	}

	@Override
	public void onConnectionLost(String name, String[] param, int msgType) {
		// Only posts message 0 to dismissHandler; the work is done there.
		this.dismissHandler.sendEmptyMessage(0);
	}

	// ################### user input ####################
	public void onClick(View btn) {
		// Buttons are matched by view ID, so any other view registered here is ignored.
		int id = btn.getId();
		if (id == this.submitButton.getId()) {
			submit();
		} else if (id == this.cancelButton.getId()) {
			close();
		}
	}

	// ################ Activity ############################
	@Override
	public void onCreate(Bundle icicle) {
		// Requires intent extras holding a RegisterIDInfo under this key. The layout and every
		// view ID come from it.
		super.onCreate(icicle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bundle = this.getIntent().getExtras();
		this.registerInfo = (RegisterIDInfo) bundle
				.getParcelable("vn.calridor.util.registerid");
		this.setContentView(this.registerInfo.layoutId);
		this.usernameField = (EditText) this
				.findViewById(this.registerInfo.usernameId);
		this.passwordField = (EditText) this
				.findViewById(this.registerInfo.passwordId);
		this.confirmField = (EditText) this
				.findViewById(this.registerInfo.confirmPasswordId);
		this.submitButton = (Button) this.findViewById(this.registerInfo.submitButtonId);
		this.cancelButton = (Button) this.findViewById(this.registerInfo.closeButtonId);
		this.submitButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		this.sexRadio = (RadioButton) this.findViewById(this.registerInfo.genderRadioId);
		InputCharFilter filter = new InputCharFilter(this);
		// Every field gets the character filter followed by a 20-character limit.
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(20);
		this.usernameField.setFilters(new InputFilter[] { filter, lengthFilter });
		this.passwordField.setFilters(new InputFilter[] { filter, lengthFilter });
		this.confirmField.setFilters(new InputFilter[] { filter, lengthFilter });
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this,
					"Bạn phải mở kết nối mạng để chơi trực tuyến", Toast.LENGTH_LONG).show();
		}
		alive = true;
		this.showErrorOnResume = false;
		this.appConfig = new AppConfig(this);
		this.preferences = AppSettings.getInstance(this);
		// appConfig and preferences must be ready before onResume and onServerMessage use them.
		Runtime.getRuntime().gc();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only ID 100 is configured, and its button finishes the screen. Any other ID yields a
		// dialog with no content.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 100:
			// connection error
			builder.setTitle("Thông báo");
			builder.setMessage("Lỗi kết nối tới máy chủ!\nVui lòng kiểm tra kết nối mạng và đăng nhập lại.");
			builder.setCancelable(false);
			builder.setPositiveButton("Ok", new OkExitOnClickListener(this));

			break;
		}
		return builder.create();
	}

	@Override
	public void onDestroy() {
		dismissProgress();
		// Removes the "LOGIN" listener added in run, so the socket no longer calls back into this
		// screen.
		SocketClient.getInstance().removeListener("LOGIN", this);
		alive = false;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		visible = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		visible = true;
		// Clears any busy flag left over from before the pause.
		busy = false;
		if (this.showErrorOnResume) {
			showDialog(100);
		}
		try {
			registerCount = this.preferences.getInt(
					"regTimes", 0);
		} catch (CipherDataException e) {
			// An unreadable stored count is treated as the limit being reached
			registerCount = 3;
		}
		// At exactly 3, a non-cancelable dialog appears whose only button finishes the screen.
		if (registerCount == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Bạn đã đăng ký đủ 3 tài khoản tối đa và không thể đăng ký thêm được nữa!")
					.setNegativeButton("Đóng", new FinishOnClickListener(this));
			builder.setCancelable(false);
			builder.show();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void run() {
		// Looper.prepare lets code on this worker thread create handlers.
		Looper.prepare();
		String usr, pwd, sex;
		// Credentials data
		usr = this.usernameField.getText().toString().trim();
		pwd = this.passwordField.getText().toString().trim();
		sex = this.sexRadio.isChecked() ? "0" : "1";
		// Any existing connection is dropped and a new one made. A failed connect posts code 2 and
		// stops.
		SocketClient sck = SocketClient.getInstance();
		if (state == 2) {
			if (sck.isConnected()) {
				sck.disconnect();
			}
			if (!sck.connect(new ConnectionHandler(sck)) ) {
				resultHandler
						.sendEmptyMessage(2);
				return;
			}
			// The listener is added before register so that the server's reply reaches
			// onServerMessage. If register returns false, code 4 is posted.
			sck.addListener("LOGIN", this);
			if (!sck.register(usr, pwd, sex)) {
				resultHandler
						.sendEmptyMessage(4);
			}
		}

	}

}
