/*
 * Runs when the logout dialog's positive button is pressed. It clears the stored login, resets the
 * auth button and text on the high score view, then notifies the manager.
 */
package vn.calridor.util.qplayhighscore;

import android.content.DialogInterface;

/**
 * Hàm xử lý cho yêu cầu đăng xuất.
 * 
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final HighScoreView screen;
	
	/**
	 * Tạo mới listener
	 */
	LogoutConfirmListener(HighScoreView highScoreScreen) {
		this.screen = highScoreScreen;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		screen.manager.clearLogin();
		screen.authButton.setText("Ghi danh");
		// With an empty greeting, the rebuilt text shows only the score message.
		screen.greeting = "";
		screen.scoreText.setText(new StringBuilder(screen.greeting).append(screen.scoreMessage).toString());
		screen.manager.notifyEnd();
	}

}
