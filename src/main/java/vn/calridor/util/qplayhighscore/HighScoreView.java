package vn.calridor.util.qplayhighscore;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import vn.calridor.util.network.NetworkUtils;
import vn.calridor.util.overlay.DimmedOverlayView;
import vn.calridor.util.qplaylogin.LoginRequest;
import vn.calridor.util.qplaylogin.ResultListener;

/**
 * Màn hình hiện thông báo điểm cao theo dạng overlay.
 * 
 */
public class HighScoreView extends DimmedOverlayView implements ResultListener {

	/**
	 * Quản lý điểm cao, dùng để gửi điểm.
	 */
	HighScoreManager manager;

	/**
	 * Dùng để hiển thị điểm số.
	 */
	TextView scoreText;

	/**
	 * Nút gửi điểm.
	 */
	private Button sendButton;

	/**
	 * Nút hủy.
	 */
	private Button cancelButton;

	/**
	 * Nút đăng nhập hoặc đăng xuất.
	 */
	Button authButton;

	/**
	 * Lời chào.
	 */
	String greeting;

	/**
	 * Thông báo điểm số và giá.
	 */
	String scoreMessage;

	/**
	 * Dùng để format số điểm.
	 */
	NumberFormat pointsFormat = new DecimalFormat ("###,###,###");

	/**
	 * Dùng để chứa các thành phần GUI của màn hình chính.
	 */
	private LinearLayout layout;

	/**
	 * Chứa listener để xử lí click.
	 */
	private View.OnClickListener clickListener = new ScreenClickListener(this);

	/**
	 * Tạo mới màn hình.
	 */
	public HighScoreView(Activity activity, HighScoreManager manager, String price) {
		super(activity);
		this.manager = manager;

		// Tạo hộp bao quanh màn hình chính
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#333333"));
		background.setCornerRadius(5.0f);
		background.setStroke(2, Color.parseColor("#dddddd"));
		container.setBackgroundDrawable(background);

		// Tạo bố cục cho màn hình chính
		layout = new LinearLayout(this.activity);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(5, 5, 5, 5);

		scoreText = new TextView(this.activity);
		scoreText.setPadding(5, 5, 5, 5);
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		scoreText.setTextColor(Color.WHITE);
		layout.addView(scoreText);

		// Thêm các nút vào màn hình chính
		LinearLayout buttonHolder = new LinearLayout(this.activity);
		buttonHolder.setLayoutParams(params);
		buttonHolder.setOrientation(LinearLayout.HORIZONTAL);

		// Zero width with equal weights splits the row evenly among the three buttons.
		android.widget.LinearLayout.LayoutParams buttonParams = 
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.1f);

		sendButton = new Button(this.activity);
		sendButton.setText("Gửi điểm");
		sendButton.setLayoutParams(buttonParams);
		// The ids 0, 1 and 2 are what ScreenClickListener switches on. Changing them here breaks
		// the button dispatch.
		sendButton.setId(0);
		sendButton.setOnClickListener(clickListener);
		buttonHolder.addView(sendButton);

		// The greeting stays empty while logged out, so the text then shows only the score
		// message.
		greeting = "";

		authButton = new Button(this.activity);
		authButton.setLayoutParams(buttonParams);
		authButton.setId(1);
		authButton.setOnClickListener(clickListener);
		buttonHolder.addView(authButton);

		cancelButton = new Button(this.activity);
		cancelButton.setText("Hủy");
		cancelButton.setLayoutParams(buttonParams);
		cancelButton.setId(2);
		cancelButton.setOnClickListener(clickListener);
		buttonHolder.addView(cancelButton);

		layout.addView(buttonHolder);

		addContent(layout);

		// Cập nhật hiển thị dựa theo trạng thái đăng nhập
		if (this.manager.isLoggedIn()) {
			greeting = "Xin chào <name>\n".replace("<name>", this.manager.getUserName());
			authButton.setText("Đăng xuất");
		} else {
			authButton.setText("Ghi danh");
		}

		// getScore must be a decimal integer string, or parseInt throws and the view is never
		// built. For example, "1234567" becomes "1,234,567". The grouping separator follows the
		// default locale.
		scoreMessage = "Bạn được " + pointsFormat.format(Integer.parseInt(this.manager.getScore()))
				+ " điểm.\nBạn có muốn gửi điểm cao để khoe với cộng đồng Qplay không? \nGiá " + price;
		// Cập nhật nội dung hiển thị
		scoreText.setText(new StringBuilder(greeting).append(scoreMessage).toString());
	}

	/**
	 * Hàm xử lý khi click vào nút gửi điểm.
	 */
	final void sendScore() {
		// The network is checked first, so when offline the manager's canProceed is never
		// consulted.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			manager.showNetworkError();
		} else {
			if (manager.canProceed()) {
				manager.submitScore();
			}
		}
	}

	/**
	 * Hàm xử lý khi click vào nút đăng nhập hoặc đăng xuất
	 */
	final void toggleLogin() {
		// Toggle button
		if (manager.isLoggedIn()) {
			AlertDialog.Builder warn = new AlertDialog.Builder(activity);
			warn.setMessage("Chào " + manager.getUserName()
					+ "\nBạn có muốn đăng xuất khỏi hệ thống không?");
			warn.setPositiveButton("Có", new LogoutConfirmListener(this));
			warn.setNegativeButton("Không", null);
			warn.show();
		} else {
			manager.startLogin();
		}
	}

	@Override
	public void dismiss() {
		// The manager is notified before the overlay is removed. The cancel button also ends here.
		manager.notifyStart();
		super.dismiss();
	}

	/**
	 * Only the greeting changes on login. The score message and price stay as built in the
	 * constructor.
	 */
	@Override
	public void onSuccess(LoginRequest task, String username, String password,
			int status, String message, Exception error) {
		authButton.setText("Đăng xuất");
		// Cập nhật lại lời chào
		greeting = "Xin chào <name>\n".replace("<name>", this.manager.getUserName());
		scoreText.setText(new StringBuilder(greeting).append(scoreMessage).toString());
	}

	/**
	 * A failed login leaves the view in its logged-out state.
	 */
	@Override
	public void onFailure(LoginRequest task, String username, String password,
			int status, String message, Exception error) {
	}

}
