// README's example, the calling game's part of the sign-in screens (util.qplaylogin): its own layouts
// (res/layout/example_login.xml, example_register.xml), the two info objects that name their views, and opening the screens;
// and of the high score (util.qplayhighscore): a HighScoreManager for its score and product, showing the high-score view.
package example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import vn.calridor.app.funnyphoto.R;
import vn.calridor.util.overlay.AppConfig;
import vn.calridor.util.qplayhighscore.HighScoreListener;
import vn.calridor.util.qplayhighscore.HighScoreManager;
import vn.calridor.util.qplaylogin.LoginIDInfo;
import vn.calridor.util.qplaylogin.LoginRequest;
import vn.calridor.util.qplaylogin.LoginScreen;
import vn.calridor.util.qplaylogin.LoginScreen2;
import vn.calridor.util.qplaylogin.RegisterIDInfo;
import vn.calridor.util.qplaylogin.ResultListener;

public class LoginExample extends Activity implements ResultListener, HighScoreListener {
    public static final LoginIDInfo LOGIN = new LoginIDInfo(R.layout.example_login, R.id.example_remember,
            R.id.example_username, R.id.example_password, R.id.example_register, R.id.example_login,
            R.id.example_close, "ANDROID");
    public static final RegisterIDInfo REGISTER = new RegisterIDInfo(R.layout.example_register,
            R.id.example_username, R.id.example_password, R.id.example_confirm, R.id.example_submit,
            R.id.example_close, R.id.example_gender);

    /** The login activity; its register button opens RegisterScreen, which registers over the socket. */
    public static Intent loginScreen(Context context) {
        return new Intent(context, LoginScreen.class).putExtra("vn.calridor.util.loginid", LOGIN)
                .putExtra("vn.calridor.util.registerid", REGISTER);
    }

    /**
     * The login overlay over the game's own screen; its register button opens RegisterDialog (HTTP). With the extra
     * "score", the game's end instead: the high-score view, whose "Ghi danh" opens the login overlay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String score = getIntent().getStringExtra("score");
        if (score != null) {
            // no payment manager: this game has no paid high-score route
            new HighScoreManager(this, this, new AppConfig(this).getProductId(), score, LOGIN, REGISTER, null)
                    .loginWith("0đ");
        } else {
            new LoginScreen2(this, LOGIN, REGISTER, this).show();
        }
    }

    @Override
    public void onSuccess(LoginRequest request, String userId, String sessionKey, int status, String reply, Exception error) {
        // logged in: the game's online part starts here
    }

    @Override
    public void onFailure(LoginRequest request, String userId, String sessionKey, int status, String reply, Exception error) {
    }

    /** Asked before each submit: true lets it go on. */
    @Override
    public boolean shouldBlock(HighScoreManager manager, int code) {
        return true;
    }

    @Override
    public void onSuccess(HighScoreManager manager, int code) {
        Toast.makeText(this, "Đã gửi điểm", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(HighScoreManager manager, int code) {
    }

    /** The high-score view has closed. */
    @Override
    public void onStart(HighScoreManager manager, int code) {
    }

    /** Logged out from the high-score view. */
    @Override
    public void onEnd(HighScoreManager manager, int code) {
    }
}
