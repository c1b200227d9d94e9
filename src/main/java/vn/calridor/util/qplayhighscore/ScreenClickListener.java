package vn.calridor.util.qplayhighscore;

import android.view.View;

/**
 * Chịu trách nhiệm gọi hàm tương ứng với mỗi nút trên màn hình điểm cao.
 * 
 */
class ScreenClickListener implements View.OnClickListener {
	/**
	 * Màn hình điểm cao.
	 */
	final HighScoreView screen;

	/**
	 * Tạo mới listener.
	 */
	ScreenClickListener(HighScoreView screen) {
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v) {
		// Ids 0, 1 and 2 are set in HighScoreView for send, login/logout and cancel. Any other id
		// is ignored.
		switch (v.getId()) {
		case 0:
			screen.sendScore();
			break;
		case 1:
			screen.toggleLogin();
			break;
		case 2:
			screen.dismiss();
			break;
		}
	}

}
