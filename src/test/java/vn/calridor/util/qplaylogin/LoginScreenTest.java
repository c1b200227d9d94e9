/*
 * Runs LoginScreen against StandInServer with one account. The screen is started with
 * LoginExample's intent, which names the layout and its views. logIn fills both fields and clicks
 * login. Every check then waits through Dialogs, since replies come back on worker threads. The
 * tests cover a successful login and what it stores, the checks on the fields, a wrong password,
 * and the register button's limit, which is counted in settings under "regTimes".
 */
package vn.calridor.util.qplaylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import example.LoginExample;
import standin.StandInServer;
import vn.calridor.app.funnyphoto.R;
import vn.calridor.util.crypto.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private final AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
    private LoginScreen screen;

    @Before
    public void open() {
        StandInServer.start();
        StandInServer.addAccount("player1", "secret1");
        // The intent extras give the layout and view ids the screen builds, which is why the
        // R.id.example_* lookups below find its fields.
        screen = Robolectric.buildActivity(LoginScreen.class, LoginExample.loginScreen(RuntimeEnvironment.getApplication())).setup().get();
    }

    private void logIn(String username, String password) {
        ((EditText) screen.findViewById(R.id.example_username)).setText(username);
        ((EditText) screen.findViewById(R.id.example_password)).setText(password);
        screen.findViewById(R.id.example_login).performClick();
    }

    @Test
    public void logsInARegisteredUserAndStoresTheNameAndSession() throws Exception {
        logIn("player1", "secret1");
        AlertDialog done = Dialogs.next();
        assertEquals("Bạn đã đăng nhập thành công!", shadowOf(done).getMessage());
        assertEquals("player1", settings.getString(AppSettings.KEY_USER_NAME, null));
        assertEquals("secret1", settings.getString(AppSettings.KEY_PASSWORD, null));
        // The stored user id must be all digits, and the session key must be exactly 32
        // characters.
        assertTrue(settings.getString(AppSettings.KEY_USER_ID, "").matches("\\d+"));
        assertEquals(32, settings.getString(AppSettings.KEY_SESSION_KEY, "").length());
        assertEquals("player1", settings.getString(AppSettings.KEY_SAVED_USERNAME, null));
        // OK on the success dialog, followed by idling the looper, finishes the login screen.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fieldChecksAndAWrongPasswordGetTheCodesMessages() throws Exception {
        EditText username = screen.findViewById(R.id.example_username);
        // The username field rejects text that contains a space and stops at 20 characters: the 26
        // letters below end up as 20.
        username.setText("no spaces");
        assertEquals("", username.getText().toString());
        username.setText("abcdefghijklmnopqrstuvwxyz");
        assertEquals(20, username.length());

        // The checks run in this order: empty fields, a username under 5 characters ("play" has
        // 4), a password under 5 characters ("sec" has 3), and only then the server's refusal.
        logIn("", "secret1");
        assertEquals("Bạn phải nhập tên đăng nhập và mật khẩu", Dialogs.nextMessage());
        logIn("play", "secret1");
        assertEquals("Tên đăng nhập ít nhất phải dài 5 ký tự", Dialogs.nextMessage());
        logIn("player1", "sec");
        assertEquals("Mật khẩu ít nhất phải dài 5 ký tự", Dialogs.nextMessage());
        logIn("player1", "wrong12");
        assertEquals("Tên đăng nhập hoặc mật khẩu không đúng!", Dialogs.nextMessage());
    }

    @Test
    public void registerOpensTheRegisterScreenUntilThreeAccounts() throws Exception {
        // With 3 registrations counted, the button only shows the limit message. With 2, it starts
        // RegisterScreen.
        settings.putInt("regTimes", 3);
        screen.findViewById(R.id.example_register).performClick();
        assertEquals("Bạn đã đăng ký đủ 3 tài khoản tối đa và không thể đăng ký thêm được nữa!", Dialogs.nextMessage());

        settings.putInt("regTimes", 2);
        screen.findViewById(R.id.example_register).performClick();
        assertEquals(RegisterScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
