/*
 * Overlay login form that wires its views and input filters from the layout ids in LoginIDInfo,
 * validates the input and sends the credentials through AccountRequest, which answers through the
 * HttpListener callbacks. On success it stores the user id, session key and username in
 * AppSettings, re-signs any stored high score entry, posts message 1 so LoginSuccessHandler shows
 * a confirmation, and informs the ResultListener. The busy flag orders user actions: tryLogin and
 * startRegister set it, and onSuccess, onFailure, onSubmit and onClose clear it, so clicks are
 * ignored while a login or the register dialog is pending.
 */
package vn.calridor.util.qplaylogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import vn.calridor.util.network.NetworkUtils;
import vn.calridor.util.crypto.AppSettings;
import vn.calridor.util.crypto.RequestSigner;
import vn.calridor.util.http.HttpListener;
import vn.calridor.util.overlay.DimmedOverlayView;
import vn.calridor.util.qplayhighscore.HighScoreApi;

public class LoginScreen2 extends DimmedOverlayView implements View.OnClickListener, HttpListener, SubmitListener {
	/**
	 * Static, so every instance shares the settings object obtained by the most recent
	 * constructor.
	 */
	private static AppSettings prefs;
	private boolean busy;
	private ResultListener listener;

    /**
     * Overwritten by idInfo.platform in the constructor.
     */
    private String clientType = "ANDROID";
    
	/**
	 * Created during field initialization, so it binds to the Looper of the thread that constructs
	 * the screen.
	 */
	public Handler handler = new LoginSuccessHandler(this);
    
	EditText usernameField;
	EditText passwordField;
	CheckBox rememberBox;
	Button registerButton;
	Button loginButton;
	Button guestButton;
	private AccountRequest loginController;
	private LoginIDInfo idInfo;
	private RegisterIDInfo registerInfo;
	private String currentUser;
	private ProgressDialog progressDialog;

    public LoginScreen2(Activity activity, LoginIDInfo idInfo, RegisterIDInfo registerInfo, ResultListener listener) {
		super(activity);
		this.listener = listener;
		this.idInfo = idInfo;
		this.registerInfo = registerInfo;
		
		addLayout(this.idInfo.layoutId);

		rememberBox = (CheckBox)container.findViewById(this.idInfo.rememberCheckId);
		// The remember box is hidden but still ticked by loadSavedUsername. The username is saved
		// whether or not the box is checked.
		rememberBox.setVisibility(View.GONE);
		usernameField = (EditText)container.findViewById(this.idInfo.usernameFieldId);
		passwordField = (EditText)container.findViewById(this.idInfo.passwordFieldId);
		registerButton = (Button)container.findViewById(this.idInfo.registerButtonId);
		loginButton = (Button)container.findViewById(this.idInfo.loginButtonId);
		guestButton = (Button)container.findViewById(this.idInfo.closeButtonId);

		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		guestButton.setOnClickListener(this);
        
        clientType = this.idInfo.platform;
		prefs = AppSettings.getInstance(this.activity);
		
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(20);
		InputFilter loginFilter = new LoginInputFilter(this);
		
		// Both fields accept at most 20 characters, all from the allowed set.
		usernameField.setFilters(new InputFilter[] { loginFilter, lengthFilter });
		passwordField.setFilters(new InputFilter[] { loginFilter, lengthFilter });
		usernameField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		passwordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        loadSavedUsername();
		
		if ( !NetworkUtils.isConnected(this.activity) )
		    Toast.makeText(this.activity, "Bạn phải mở kết nối mạng để chơi trực tuyến", Toast.LENGTH_LONG).show();
		
        Runtime.getRuntime().gc();
	}
	
	private void tryLogin() {
		if ( !busy ) {
			// busy is set before validation and cleared again if validation fails, so only a sent
			// login keeps it set until a callback clears it.
			busy = true;

			if ( validateInput() == false ) {
				busy = false;
			} else {
			    sendLogin();
			}
		}
	}

	private void startRegister() {
		if ( !busy ) {
			busy = true;
			RegisterDialog dialog = new RegisterDialog(activity, registerInfo, this);
			dialog.show();
		}
	}

	private void onGuestClick() {
		hide();
	}

	/**
	 * The checks run in order: network, empty fields, username length, password length. Only the
	 * first failing check shows an alert. Values are trimmed, so " abcd " counts as 4 characters
	 * and is rejected.
	 */
	private boolean validateInput() {
		boolean valid = false;
		String username = usernameField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
	
		if (NetworkUtils.isConnected(activity) == false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Bạn phải bật kết nối mạng để chơi trực tuyến");
			builder.setNegativeButton("Đóng", null);
			
			builder.show();
		} else if ( username.equals("") || password.equals("") ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Bạn phải nhập tên đăng nhập và mật khẩu");
			builder.setNegativeButton("Đóng", null);
		
			builder.show();
		} else if ( username.length() < 5 ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Tên đăng nhập ít nhất phải dài 5 ký tự");
			builder.setNegativeButton("Đóng", null);
		
			builder.show();
		} else if ( password.length() < 5 ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Mật khẩu ít nhất phải dài 5 ký tự");
			builder.setNegativeButton("Đóng", null);
		
			builder.show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * The dialog and the AccountRequest are created once and reused. currentUser is kept for the
	 * signature and is saved in onSuccess.
	 */
	private void sendLogin() {
    	if (progressDialog == null) {
    	    createProgressDialog();
    	}
		progressDialog.show();

		if (loginController == null) {
			loginController = new AccountRequest(this);
		}
		
		currentUser = usernameField.getText().toString().trim();
		
	    String password = passwordField.getText().toString().trim();
	    
        loginController.login(currentUser, password);
	}

    /**
     * A stored non-empty username pre-checks the remember box. If reading the settings throws,
     * both fields are cleared.
     */
    private void loadSavedUsername() {
        try {
            usernameField.setText(prefs.getString(AppSettings.KEY_USERNAME, ""));
        } catch (Exception ex) {
            usernameField.setText("");
            passwordField.setText("");
        }

        if ( !usernameField.getText().toString().trim().equals("") ) {
            rememberBox.setChecked(true);
        }
    }

    /**
     * Runs on the handler's thread after onSuccess posts message 1. It saves the username again
     * and shows a confirmation whose button is handled by CloseClickListener.
     */
    final void onLoginSuccess() {
    	rememberBox.isChecked();
        saveUsername();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Bạn đã đăng nhập thành công!");
        builder.setPositiveButton("Đóng", new CloseClickListener(this));
        builder.show();
    }



	@Override
	public void onSuccess(int actionId, int statusCode, String response) {
		progressDialog.dismiss();
		// Expects a pipe-separated reply with at least seven fields: index 1 is the user id and
		// index 6 the session key.
		String[] parts = response.split("\\|");
		String userId = parts[1];
		String sessionKey = parts[6];

        String highscoreKey = "";
        // Same high score re-linking as in LoginRequest, signed with currentUser. Any exception is
        // ignored.
        try {
            highscoreKey = prefs.getString(AppSettings.KEY_HIGHSCORE, "");
            if ( highscoreKey != null && !highscoreKey.trim().equals("") ) {
                RequestSigner sign = new RequestSigner();
                String sig = sign.buildSignature(currentUser, "0", "0", sessionKey);
                boolean ok = HighScoreApi.replaceUser(highscoreKey, currentUser,
                        sig);
                if ( !ok ) {
                    // Lỗi xảy ra, xóa dữ liệu highscore
                    prefs.remove(AppSettings.KEY_HIGHSCORE);
                }
            }
        } catch (Exception ex) {
            // ignore
        }
        prefs.putString(AppSettings.KEY_USER_ID, userId);
        prefs.putString(AppSettings.KEY_SESSION_KEY, sessionKey);
        saveUsername();
        
        handler.sendEmptyMessage(1);
		
		// The listener receives the user id and session key in the username and password slots,
		// and the full reply as the message.
		listener.onSuccess(null, userId, sessionKey, 1, response, null);

		busy = false;
	}

	@Override
	public void onSubmit(String username, String password) {
		usernameField.setText(username);
		passwordField.setText(password);
		busy = false;
		requestFocus();
	}

	protected void saveUsername() {
		prefs.putString(AppSettings.KEY_USERNAME, usernameField.getText().toString().trim());
	}

	@Override
	public void onFailure(int actionId, int statusCode, String response) {
		progressDialog.dismiss();
		busy = false;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The codes match LoginRequestHandler: -1 shows the raw response text, 0 means wrong
        // credentials, 2 a server error and 3 a network error. Any other code shows an alert
        // without a message.
        switch (statusCode) {
            case -1:
                builder.setMessage(response);
                break;
            case 0: // Tên đăng nhập hoặc mật khẩu không đúng
                builder.setMessage("Tên đăng nhập hoặc mật khẩu không đúng!");
                break;
            case 2: // Lỗi server
                builder.setMessage("Lỗi server, mời bạn quay lại sau!");
                break;
            case 3: // Lỗi kết nối mạng
                builder.setMessage("Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!");
                break;
            default:
                break;
		}
		
		builder.setNegativeButton("Đóng", null);
		builder.show();
	}

	@Override
	public void onClose() {
		busy = false;
		requestFocus();
	}
	
	protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Built lazily by sendLogin. It is non-cancelable, and SearchKeyListener consumes the search
     * key.
     */
    protected void createProgressDialog() {
        dismissProgress();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(null);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Vui lòng đợi...");
        progressDialog.setOnKeyListener(new SearchKeyListener(this));
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares view ids, so the three buttons need distinct ids.
        int viewId = v.getId();
        if (viewId == loginButton.getId()) {
            tryLogin();
        } else if (viewId == registerButton.getId()) {
            startRegister();
        } else if (viewId == guestButton.getId()) {
            onGuestClick();
        }

    }
}
