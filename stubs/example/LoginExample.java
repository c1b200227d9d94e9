// README's example, the calling game's part of the sign-in screens (util.qplaylogin): its own layouts
// (res/layout/example_login.xml, example_register.xml), the two info objects that name their views, and opening the screens.
package example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import vn.calridor.app.funnyphoto.R;
import vn.calridor.util.qplaylogin.LoginIDInfo;
import vn.calridor.util.qplaylogin.LoginRequest;
import vn.calridor.util.qplaylogin.LoginScreen;
import vn.calridor.util.qplaylogin.LoginScreen2;
import vn.calridor.util.qplaylogin.RegisterIDInfo;
import vn.calridor.util.qplaylogin.ResultListener;

public class LoginExample extends Activity implements ResultListener {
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

    /** The login overlay over the game's own screen; its register button opens RegisterDialog (HTTP). */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoginScreen2(this, LOGIN, REGISTER, this).show();
    }

    @Override
    public void onSuccess(LoginRequest request, String userId, String sessionKey, int loginID, String reply, Exception error) {
        // logged in: the game's online part starts here
    }

    @Override
    public void onFailure(LoginRequest request, String userId, String sessionKey, int loginID, String reply, Exception error) {
    }
}
