package vn.calridor.util.qplaylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import example.LoginExample;
import standin.StandInServer;
import vn.calridor.app.funnyphoto.R;
import vn.calridor.util.crypto.AppSettings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = launcher.ShadowXml.class) // login also swaps a stored virtual high-score user, parsing XML
public class LoginScreen2Test {
    @Test
    public void logsInOverTheGameAndStoresWhatHighScoreReads() throws Exception {
        StandInServer.start();
        StandInServer.addAccount("player2", "secret2");
        LoginExample game = Robolectric.buildActivity(LoginExample.class).setup().get();
        ((EditText) game.findViewById(R.id.example_username)).setText("player2");
        ((EditText) game.findViewById(R.id.example_password)).setText("secret2");
        game.findViewById(R.id.example_login).performClick();

        AlertDialog done = Dialogs.next();
        assertEquals("Bạn đã đăng nhập thành công!", shadowOf(done).getMessage());
        AppSettings settings = AppSettings.getInstance(game);
        assertEquals("player2", settings.getString(AppSettings.KEY_USER_NAME, null));
        assertEquals(32, settings.getString(AppSettings.KEY_TOKEN, "").length());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(game.findViewById(R.id.example_login));
    }
}
