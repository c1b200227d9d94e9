/*
 * Exercises RegisterDialog, the register overlay that works over HTTP, opened from the register
 * button on LoginExample's login overlay, against StandInServer. register fills the overlay's
 * three fields and submits. After a successful registration the login overlay holds the new name,
 * so a click logs in. The tests also cover mismatched passwords, a name already taken, and a
 * request that ends with no reply.
 */
package vn.calridor.util.qplaylogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import example.LoginExample;
import standin.StandInServer;
import vn.calridor.app.funnyphoto.R;
import vn.calridor.util.crypto.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class RegisterDialogTest {
    private LoginExample game;

    /** The game's login overlay, then its register button: the register overlay on top of it. */
    @Before
    public void open() {
        StandInServer.start();
        game = Robolectric.buildActivity(LoginExample.class).setup().get();
        game.findViewById(R.id.example_register).performClick();
    }

    private void register(String username, String password, String confirm) {
        // Both overlays use the example_username and example_password ids, so a lookup on game
        // could find the login overlay's fields. The confirm field exists only in the register
        // layout, so its parent limits the lookups to the register overlay.
        View dialog = (View) game.findViewById(R.id.example_confirm).getParent();
        ((EditText) dialog.findViewById(R.id.example_username)).setText(username);
        ((EditText) dialog.findViewById(R.id.example_password)).setText(password);
        ((EditText) dialog.findViewById(R.id.example_confirm)).setText(confirm);
        dialog.findViewById(R.id.example_submit).performClick();
    }

    @Test
    public void registersOverHttpThenLogsInAsThatUser() throws Exception {
        register("httpuser", "secret3", "secret3");
        AlertDialog done = Dialogs.next();
        assertEquals("Đăng ký thành công", shadowOf(done).getMessage());
        // The negative button closes the success dialog and goes back to the login overlay, which
        // now holds the new username.
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("httpuser", ((EditText) game.findViewById(R.id.example_username)).getText().toString());
        game.findViewById(R.id.example_login).performClick();
        assertEquals("Bạn đã đăng nhập thành công!", Dialogs.nextMessage());
        AppSettings settings = AppSettings.getInstance(game);
        assertEquals("httpuser", settings.getString(AppSettings.KEY_USER_NAME, null));
        // The token stored after the login must be 32 characters long.
        assertEquals(32, settings.getString(AppSettings.KEY_TOKEN, "").length());
    }

    @Test
    public void refusalsAndANetworkFailureGetTheirMessages() throws Exception {
        register("httpuser2", "secret3", "secret4");
        assertEquals("Hai mật khẩu phải trùng khớp", Dialogs.nextMessage());
        StandInServer.addAccount("takenuser", "secret3");
        register("takenuser", "secret3", "secret3");
        assertEquals("Tên đăng nhập đã được sử dụng", Dialogs.nextMessage());

        // The failure is driven on a dialog built by hand. Its progress dialog is created first,
        // as during a request, and the task is then ended with a null reply.
        RegisterDialog dialog = new RegisterDialog(game, LoginExample.REGISTER, null);
        dialog.createProgressDialog();
        new LoginTask(new AccountRequest(dialog)).onPostExecute(null); // what a failed request ends in
        assertEquals("Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!", Dialogs.nextMessage());
    }
}
