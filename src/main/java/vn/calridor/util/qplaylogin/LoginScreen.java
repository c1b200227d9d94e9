package vn.calridor.util.qplaylogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import vn.calridor.util.network.NetworkUtils;
import vn.calridor.util.crypto.AppSettings;
import vn.calridor.util.crypto.CipherDataException;

/**
 * Login activity. The launching intent must carry both the login and register info parcels, or
 * onCreate fails.
 */
public class LoginScreen extends Activity implements View.OnClickListener, ResultListener {

	/** Cho biết màn hình có đang xử lý thao tác không */
	private boolean busy;

	/** Chứa tên đăng nhập vừa nhập */
	private String pendingUsername;

	/** Chứa các thông tin để sử dụng với màn hình đăng nhập */
	private LoginIDInfo loginInfo;

	/** Chứa các thông tin để sử dụng với màn hình đăng ký */
	private RegisterIDInfo registerInfo;

	/** Tác vụ đăng nhập */
	private LoginRequest loginTask;

	/** Vùng lưu trữ ứng dụng */
	private static AppSettings prefs;

	/** Nền tảng của trò chơi */
	private String platform = "ANDROID";

	/** Trường nhập tên đăng nhập */
	EditText usernameField;

	/** Trường nhập mật khẩu */
	EditText passwordField;

	/** Ô đánh dấu ghi nhớ tên đăng nhập */
	CheckBox rememberCheck;

	/** Nút đăng nhập */
	Button loginButton;

	/** Nút đăng ký */
	Button registerButton;

	/** Nút đóng */
	Button exitButton;

	/** Luồng xử lý sự kiện */
	public Handler handler = new LoginScreenHandler(this);

	/**
	 * busy blocks repeated clicks. It is cleared on failed validation, onSuccess, onFailure and
	 * onResume.
	 */
	private void tryLogin() {
		if (this.busy) {
			return;
		}
		this.busy = true;

		// Kiểm tra tên đăng nhập và mật khẩu
		if (!this.validateInput()) {
			this.busy = false;
		} else {
			this.startLogin();
		}
	}

	private void openRegister() {
		if (this.busy) {
			return;
		}
		this.busy = true;

		// The default of 3 only survives if reading the setting throws. In that case registration
		// is refused. A missing key reads as 0.
		int regTimes = 3;
		try {
			regTimes = prefs.getInt("regTimes", 0);
		} catch (CipherDataException ex) {
		}

		if (regTimes < 3) {
			Intent regIntent = new Intent(this, RegisterScreen.class);
			regIntent.putExtra("vn.calridor.util.registerid", this.registerInfo);
			// Request code 200 must match the check in onActivityResult.
			this.startActivityForResult(regIntent, 200);
		} else {
			AlertDialog.Builder error = new AlertDialog.Builder(this);
			error.setMessage("Bạn đã đăng ký đủ 3 tài khoản tối đa và không thể đăng ký thêm được nữa!");
			error.setNegativeButton("Đóng", null);
			error.show();
			// Only the refused path clears busy here. After opening the register screen, busy
			// stays set until onResume.
			this.busy = false;
		}
	}

	private void closeScreen() {
		this.finish();
	}

	/**
	 * Checks run in order: network, then empty fields, then a minimum of 5 characters on the
	 * trimmed values. The 20-character maximum comes from the input filter instead.
	 */
	private boolean validateInput() {
		String username = usernameField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();

		// Kiểm tra lỗi
		if (!NetworkUtils.isNetworkAvailable(this)) {
			AlertDialog.Builder error = new AlertDialog.Builder(this);
			error.setMessage("Bạn phải bật kết nối mạng để chơi trực tuyến");
			error.setNegativeButton("Đóng", null);
			error.show();
			return false;
		} else if (username.equals("") || password.equals("")) {
			AlertDialog.Builder error = new AlertDialog.Builder(this);
			error.setMessage("Bạn phải nhập tên đăng nhập và mật khẩu");
			error.setNegativeButton("Đóng", null);
			error.show();
			return false;
		} else if (username.length() < 5) {
			AlertDialog.Builder error = new AlertDialog.Builder(this);
			error.setMessage("Tên đăng nhập ít nhất phải dài 5 ký tự");
			error.setNegativeButton("Đóng", null);
			error.show();
			return false;
		} else if (password.length() < 5) {
			AlertDialog.Builder error = new AlertDialog.Builder(this);
			error.setMessage("Mật khẩu ít nhất phải dài 5 ký tự");
			error.setNegativeButton("Đóng", null);
			error.show();
			return false;
		}

		return true;
	}

	private void startLogin() {
		// One LoginRequest is created and reused for later attempts.
		if (this.loginTask == null) {
			this.loginTask = new LoginRequest(this, this, "Vui lòng đợi...");
		}
		// Trimmed the same way as in validateInput, so the checked value is the value sent.
		this.pendingUsername = this.usernameField.getText().toString().trim();
		String password = this.passwordField.getText().toString().trim();

		this.loginTask.startLogin(this.pendingUsername, password, this.platform);
	}

	private void loadSavedLogin() {
		try {
			String username = LoginScreen.prefs.getString(AppSettings.KEY_SAVED_USERNAME, "");
			this.usernameField.setText(username);
		} catch (Exception e) {
			this.usernameField.setText("");
			this.passwordField.setText("");
		}
		String username = this.usernameField.getText().toString().trim();
		// The remember box is ticked whenever a saved name exists, even though the box is hidden.
		if (!username.equals("")) {
			this.rememberCheck.setChecked(true);
		}
	}

	final void showLoginSuccess() {
		this.rememberCheck.isChecked();
		this.saveUsername();

		AlertDialog.Builder success = new AlertDialog.Builder(this);
		success.setMessage("Bạn đã đăng nhập thành công!");
		success.setPositiveButton("Đóng", new FinishClickListener(this));
		success.show();
	}

	protected void saveUsername() {
		LoginScreen.prefs.putString(AppSettings.KEY_SAVED_USERNAME, this.usernameField.getText().toString().trim());
	}

	@Override
	public void onSuccess(LoginRequest task, String username, String password, int status,
			String message, Exception error) {
		LoginScreen.prefs.putString(AppSettings.KEY_USERNAME, username);
		LoginScreen.prefs.putString(AppSettings.KEY_PASSWORD, password);
		LoginScreen.prefs.putString(AppSettings.KEY_USER_ID, task.userId);
		LoginScreen.prefs.putString(AppSettings.KEY_SESSION_KEY, task.sessionKey);

		this.busy = false;
		this.handler.sendEmptyMessage(1);
	}

	@Override
	public void onFailure(LoginRequest task, String username, String password, int status,
			String message, Exception error) {
		AlertDialog.Builder failure = new AlertDialog.Builder(this);
		// The login codes are: 0 for wrong credentials, 3 for network, 2 for server, and -1 where
		// message carries the text to show. Any other code shows a dialog with no message.
		switch (status) {
		case 0:
			// Tên đăng nhập hoặc mật khẩu sai
			failure.setMessage("Tên đăng nhập hoặc mật khẩu không đúng!");
			break;
		case 3:
			failure.setMessage("Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!");
			break;
		case 2:
			failure.setMessage("Lỗi server, mời bạn quay lại sau!");
			break;
		case -1:
			failure.setMessage(message);
			break;
		}
		failure.setNegativeButton("Đóng", null);
		failure.show();
		this.busy = false;
	}

	/** 
	 * Gọi các xử lý thích hợp dựa trên mã yêu cầu và mã kết quả. 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Kết quả từ màn hình register
		if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
				// On RESULT_OK, the register screen's extras must hold "username" and "password".
				Bundle bundle = data.getExtras();
				this.usernameField.setText(bundle.getString("username"));
				this.passwordField.setText(bundle.getString("password"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Đăng nhập
		if (id == loginButton.getId()) {
			this.tryLogin();
			// Đăng ký
		} else if (id == registerButton.getId()) {
			this.openRegister();
			// Đóng
		} else if (id == exitButton.getId()) {
			this.closeScreen();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Xoá title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle args = this.getIntent().getExtras();
		this.loginInfo = (LoginIDInfo) args.getParcelable("vn.calridor.util.loginid");
		this.registerInfo = (RegisterIDInfo) args.getParcelable("vn.calridor.util.registerid");
		this.setContentView(loginInfo.layoutId);

		this.rememberCheck = (CheckBox) findViewById(loginInfo.rememberCheckId);
		// The remember checkbox is always hidden.
		this.rememberCheck.setVisibility(View.GONE);
		this.usernameField = (EditText) findViewById(loginInfo.usernameFieldId);
		this.passwordField = (EditText) findViewById(loginInfo.passwordFieldId);
		this.registerButton = (Button) findViewById(loginInfo.registerButtonId);
		this.loginButton = (Button) findViewById(loginInfo.loginButtonId);
		this.exitButton = (Button) findViewById(loginInfo.closeButtonId);

		this.registerButton.setOnClickListener(this);
		this.loginButton.setOnClickListener(this);
		this.exitButton.setOnClickListener(this);

		this.platform = this.loginInfo.platform;
		// prefs is static and replaced on every onCreate. loadSavedLogin reads it, so this must
		// stay before that call.
		prefs = AppSettings.getInstance(this);

		// Giới hạn ký tự nhập vào và độ dài tối đa
		InputFilter filter = new ScreenInputFilter(this);
		// Characters pass the screen's own filter first, then input is capped at 20.
		InputFilter lengthFilter = new InputFilter.LengthFilter(20);

		this.usernameField.setFilters(new InputFilter[] {filter, lengthFilter});
		this.passwordField.setFilters(new InputFilter[] {filter, lengthFilter});

		this.loadSavedLogin();

		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "Bạn phải mở kết nối mạng để chơi trực tuyến", Toast.LENGTH_LONG).show();
		}

		Runtime.getRuntime().gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables the buttons after returning from the register screen or any other activity.
		this.busy = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
