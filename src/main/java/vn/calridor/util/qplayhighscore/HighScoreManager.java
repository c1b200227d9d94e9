/*
 * Coordinates submitting a game score. It loads the stored user name, token and virtual user from
 * AppSettings, shows a progress box and starts SubmitScoreTask, and signs each upload with
 * RequestSigner. uploadAsVirtualUser posts as the logged-in user when both name and token are set;
 * otherwise it creates and caches a virtual user once and posts under that user. As an
 * HttpListener it stores a server value from a pipe-separated reply and opens the payment
 * manager's high-score dialog, or reopens HighScoreView on failure. loadCredentials must run
 * before any upload, because it creates the storage and signer the uploads use.
 */
package vn.calridor.util.qplayhighscore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import vn.calridor.util.dialog.ProgressPaymentManager;
import vn.calridor.util.http.HttpListener;
import vn.calridor.util.network.NetworkUtils;
import vn.calridor.util.qplaylogin.LoginIDInfo;
import vn.calridor.util.qplaylogin.LoginRequest;
import vn.calridor.util.qplaylogin.LoginScreen2;
import vn.calridor.util.qplaylogin.RegisterIDInfo;
import vn.calridor.util.crypto.AppSettings;
import vn.calridor.util.crypto.CipherDataException;
import vn.calridor.util.crypto.RequestSigner;

public class HighScoreManager implements HttpListener,
		vn.calridor.util.qplaylogin.ResultListener {

	Activity activity;
	HighScoreListener listener;

	protected boolean busy;
	private AppSettings storage;
	private RequestSigner hasher;
	private String productId;
	private String score;
	/**
	 * The second field of a pipe-separated HttpListener reply, also saved under KEY_SERVER_VALUE.
	 */
	private String serverValue;
	private String userName;
	private String token;
	private String signature;
	private String virtualUserName;

	private ProgressDialog progressDialog;

	private ProgressPaymentManager paymentManager;
	private HighScoreView highScoreView;
	private String pendingUsername;

	private LoginIDInfo loginInfo;
	private RegisterIDInfo registerInfo;
	AlertDialog dialog;

	/**
	 * The game's activity and listener, the product and score to submit, the ids of its login
	 * screens and its payment manager.
	 */
	public HighScoreManager(Activity activity, HighScoreListener listener, String productId,
			String score, LoginIDInfo loginInfo, RegisterIDInfo registerInfo,
			ProgressPaymentManager paymentManager) {
		this.activity = activity;
		this.listener = listener;
		this.productId = productId;
		this.score = score;
		this.loginInfo = loginInfo;
		this.registerInfo = registerInfo;
		this.paymentManager = paymentManager;
	}

	/**
	 * Lấy username từ cache nếu có
	 */
	public static String loadUsername(Context mContext) {
		// Returns null both when no name is stored and when reading it throws CipherDataException.
		String userName = null;
		AppSettings storage = AppSettings.getInstance(mContext);
		try {
			userName = storage.getString(AppSettings.KEY_USER_NAME, null);
		} catch (CipherDataException e) {
		}
		return userName;
	}

	final void dismissHighScoreView() {
		if (this.highScoreView != null) {
			// Clearing the reference makes the login listener's onSuccess skip its work once the
			// view is gone.
			highScoreView.dismiss();
			this.highScoreView = null;
		}
	}

	// Login interface
	public void startLogin() {
		LoginScreen2 loginScreen;
		loginScreen = new LoginScreen2(activity, loginInfo, registerInfo, this);
		loginScreen.show();
	}

	/* HttpListener implementation */
	@Override
	public void onSuccess(int actionId, int statusCode, String result) {
		// The progress box is closed and busy cleared before the result is checked, so a null
		// result ends silently with no dialog.
		hideProgress();
		busy = false;
		if (result != null) {
			String[] parts;
			parts = result.split("\\|");
			// For example, "0|abc" stores "abc". A reply with no pipe keeps the previous server
			// value but still opens the dialog.
			if (parts.length > 1) {
				serverValue = parts[1];
				// storage is set by loadCredentials, which submitScore calls before the request
				// starts.
				storage.putString(AppSettings.KEY_SERVER_VALUE, serverValue);
			}
			paymentManager.showHighScoreDialog("", this, listener);
		}
	}

	@Override
	public void onFailure(int actionId, int statusCode, String result) {
		hideProgress();
		busy = false;
		// A failed request falls back to showing the high-score view instead of reporting an
		// error.
		loginWith(pendingUsername);
	}

	public boolean loginWith(String price) {
		// Credentials are reloaded before the argument is handed to HighScoreView unchanged; the
		// method always returns true.
		loadCredentials();
		highScoreView = new HighScoreView(activity, this, price);
		highScoreView.show();
		return true;
	}

	/* ResultListener implementation */
	@Override
	public void onSuccess(LoginRequest request, String username,
			String password, int status, String message, Exception e) {
		// Ignored when no high-score view is open. Otherwise the stored name and token are read
		// again, falling back to empty strings on any read error, before the view gets the result
		// with a null request.
		if (this.highScoreView != null) {
			try {
				userName = storage.getString(AppSettings.KEY_USER_NAME, "");
				token = storage.getString(AppSettings.KEY_TOKEN, "");
			} catch (Exception exc) {
				userName = "";
				token = "";
			}
			highScoreView.onSuccess(null, username, password, status, message, e);
		}
	}

	@Override
	public void onFailure(LoginRequest request, String username,
			String password, int status, String message, Exception exception) {

	}

	public void loadCredentials() {
		// Storage and signer are created once and then reused. Any read failure resets all three
		// values to empty strings, so a partly read set is never kept.
		if (storage == null) {
			storage = AppSettings.getInstance(activity);
		}
		if (hasher == null) {
			hasher = new RequestSigner();
		}
		try {
			userName = storage.getString(AppSettings.KEY_USER_NAME, "");
			token = storage.getString(AppSettings.KEY_TOKEN, "");
			virtualUserName = storage.getString(AppSettings.KEY_VIRTUAL_USER,
					"");
		} catch (Exception exc) {
			userName = "";
			token = "";
			virtualUserName = "";
		}
	}

	public String getScore() {
		// Missing, blank and zero scores become "1", and the replacement is stored back into the
		// field; for example " 0 " gives "1", and uploads that read the field afterwards also send
		// "1".
		if (score == null || "".equals(score.trim())
				|| "0".equals(score.trim())) {
			score = "1";
		}
		return score;
	}

	public String getUserName() {
		return userName == null ? "" : userName;
	}

	public void submitScore() {
		// Without a network the error dialog is shown and no task starts. Otherwise credentials
		// load first so the task finds its storage and signer, and show is called because
		// showProgress only builds the box.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			loadCredentials();
			this.showProgress();
			progressDialog.show();
			new SubmitScoreTask(this).execute();
		} else {
			showNetworkError();
		}
	}

	public void showNetworkError() {
		// The positive button opens the Wi-Fi settings screen; the negative one only closes this
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Lỗi kết nối mạng!");
		builder.setMessage("Bạn phải mở kết nối mạng!!!").setCancelable(false)
				.setPositiveButton("Đồng ý", new WifiSettingsClickListener(this))
				.setNegativeButton("Không", new CancelClickListener(this));
		builder.show();
	}

	/**
	 * Gửi điểm lên server khi đã đăng nhập
	 * 
	 * @throws Exception
	 */
	public String uploadScore() throws Exception {
		// A null name, which clearLogin leaves behind, returns NOT_LOGIN without any request. An
		// empty name, which loadCredentials leaves behind, falls through to the login check and
		// throws.
		if (userName == null) {
			return "NOT_LOGIN";
		}

		if (this.isLoggedIn()) {
			// The signature covers name, score, product and token. This path sends "0" as the user
			// type, where the virtual path sends "1".
			this.signature = this.hasher.buildSignature(userName, score,
					productId, token);
			return HighScoreApi.uploadScore(userName, "0", score, productId,
					signature);
		}
		throw new Exception("Lỗi đăng nhập!");
	}

	/**
	 * Gui score len server bat ke da login hay chua
	 * 
	 * @throws Exception
	 */
	public String uploadAsVirtualUser() throws Exception {

		if (!this.isLoggedIn()) {
			// A virtual user is created only when none is cached. The new name and token are saved
			// only if the name is non-blank, so a blank name is not cached and the next call tries
			// to create a user again.
			if (virtualUserName == null || "".equals(virtualUserName.trim())) {
				CreateUserHandler createUserHandler = HighScoreApi
						.createVirtualUser();
				virtualUserName = createUserHandler.getVirtualUserName();
				token = createUserHandler.getToken();

				// luu username va token vao cache
				if (virtualUserName != null && !virtualUserName.trim().equals("")) {
					storage.putString(AppSettings.KEY_VIRTUAL_USER,
							virtualUserName);
					storage.putString(AppSettings.KEY_TOKEN, token);
				}
			}
			// Signed with the virtual user's token; hasher comes from loadCredentials, which must
			// have run first.
			this.signature = this.hasher.buildSignature(virtualUserName, score,
					productId, token);
			return HighScoreApi.uploadScore(virtualUserName, "1", score,
					productId, signature);
		} else {
			return uploadScore();
		}
	}

	// ////////////////// WORKING WITH UI ///////////////
	protected void showProgress() {
		// Replaces any existing box with a new non-cancelable, indeterminate one; it is not shown
		// here.
		hideProgress();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.setTitle(null);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Vui lòng đợi...");
		progressDialog.setOnKeyListener(new SearchKeyListener(this));
	}

	protected void hideProgress() {
		// Does nothing when no box exists, so a second call after dismissal has no effect.
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// ////////////////// WORKING WITH DATABASE ///////////////
	public void clearLogin() {
		// Storage is created on demand because this can run before loadCredentials.
		if (storage == null) {
			storage = AppSettings.getInstance(activity);
		}
		this.storage.remove(AppSettings.KEY_USER_NAME);
		this.userName = null;
		this.storage.remove(AppSettings.KEY_TOKEN);
		this.token = null;
		this.storage.remove(AppSettings.KEY_SIGNATURE);
		this.storage.remove(AppSettings.KEY_VIRTUAL_USER);
		this.virtualUserName = null;
	}

	public boolean isLoggedIn() {
		// Both name and token must be non-blank; values made only of whitespace count as absent.
		return this.userName != null && !"".equals(userName.trim())
				&& this.token != null && !"".equals(token.trim());
	}

	// //////////////// UTILITIES ///////////////
	protected void notifyStart() {
		listener.onStart(this, 2);
	}

	protected void notifyEnd() {
		if (listener != null) {
			listener.onEnd(this, 2);
		}
	}

	protected boolean canProceed() {
		return listener.shouldBlock(this, 2);
	}
}
