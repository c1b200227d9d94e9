/*
 * Exercises RegisterScreen, which registers over SocketClient. It is started with the same intent
 * that LoginScreen's register button produced. Setup sets "regTimes" to 0 so the button is not
 * blocked, then pauses and stops the login screen, as Android does when another activity covers
 * it. The tests cover a successful registration and the return to login, the refusal messages, a
 * connect that fails, and an answer whose final byte arrives in a separate write.
 */
package vn.calridor.util.qplaylogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import example.LoginExample;
import standin.StandInServer;
import vn.calridor.app.funnyphoto.R;
import vn.calridor.socket.io.client.SocketClient;
import vn.calridor.util.crypto.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class RegisterScreenTest {
    private final AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
    private ActivityController<LoginScreen> loginController;
    private LoginScreen login;
    private Intent opened;
    private RegisterScreen screen;

    /** The login screen's register button, and the register screen it starts. */
    @Before
    public void open() {
        StandInServer.start();
        // At 0 the three-account limit is not reached, so the register button starts the screen.
        settings.putInt("regTimes", 0);
        loginController = Robolectric.buildActivity(LoginScreen.class, LoginExample.loginScreen(RuntimeEnvironment.getApplication())).setup();
        login = loginController.get();
        login.findViewById(R.id.example_register).performClick();
        // The intent is kept twice over: it starts RegisterScreen, and it later routes the result
        // back to the login screen.
        opened = shadowOf(login).getNextStartedActivity();
        loginController.pause().stop();
        screen = Robolectric.buildActivity(RegisterScreen.class, opened).setup().get();
    }

    private void register(String username, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.example_username)).setText(username);
        ((EditText) screen.findViewById(R.id.example_password)).setText(password);
        ((EditText) screen.findViewById(R.id.example_confirm)).setText(confirm);
        screen.findViewById(R.id.example_submit).performClick();
    }

    @Test
    public void registersOverTheSocketThenLogsInAsThatUser() throws Exception {
        register("sockuser", "secret5", "secret5");
        AlertDialog done = Dialogs.next();
        assertEquals("Đăng ký thành công", shadowOf(done).getMessage());
        // A successful registration raises "regTimes" from 0 to 1.
        assertEquals(1, settings.getInt("regTimes", 0));
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // The register screen's result goes back to the login screen. After restart and resume,
        // login succeeds as "sockuser" without the fields being typed again.
        shadowOf(login).receiveResult(opened, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        loginController.restart().resume();
        login.findViewById(R.id.example_login).performClick();
        assertEquals("Bạn đã đăng nhập thành công!", Dialogs.nextMessage());
        assertEquals("sockuser", settings.getString(AppSettings.KEY_USER_NAME, null));
    }

    @Test
    public void refusalsAndAFailedConnectGetTheirMessages() throws Exception {
        register("sockuser2", "secret5", "secret6");
        assertEquals("Hai mật khẩu phải trùng khớp", Dialogs.nextMessage());
        StandInServer.addAccount("takenuser2", "secret5");
        register("takenuser2", "secret5", "secret5");
        // This refusal is worded differently from the HTTP overlay's "Tên đăng nhập đã được sử
        // dụng".
        assertEquals("Tên đăng nhập này đã được sử dụng!", Dialogs.nextMessage());

        int port = SocketClient.port;
        try (ServerSocket closed = new ServerSocket(0)) {
            SocketClient.port = closed.getLocalPort();
        }
        try {
            register("sockuser2", "secret5", "secret5");
            assertEquals("Lỗi kết nối đến máy chủ!", Dialogs.nextMessage());
            // The wait and the idle give any further request time to show a dialog. The latest
            // dialog must still be the connect error.
            Thread.sleep(100); // no register follows the failed connect
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Lỗi kết nối đến máy chủ!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        } finally {
            SocketClient.port = port;
        }
    }

    @Test
    public void anAnswerWhoseLastByteArrivesAloneIsRead() throws Exception {
        int port = SocketClient.port;
        // The test itself plays the server, on a free port.
        try (ServerSocket server = new ServerSocket(0)) {
            SocketClient.port = server.getLocalPort();
            // Accepting times out after 10 s, so a client that never connects fails the test
            // instead of hanging it.
            server.setSoTimeout(10000);
            register("sockuser3", "secret5", "secret5");
            try (Socket client = server.accept()) {
                InputStream in = client.getInputStream();
                // The request is read up to the '&' that ends it.
                for (int b = in.read(); b >= 0 && b != '&'; b = in.read()) {
                    // the register request
                }
                // The answer is sent without its closing '&'. The '&' comes 200 ms later on its
                // own, so success is reported only if the client keeps reading until that byte
                // arrives.
                client.getOutputStream().write("}LOGIN|1|||1".getBytes());
                Thread.sleep(200);
                client.getOutputStream().write('&');
                assertEquals("Đăng ký thành công", Dialogs.nextMessage());
            }
        } finally {
            SocketClient.port = port;
        }
    }
}
