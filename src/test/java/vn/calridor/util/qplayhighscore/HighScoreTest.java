/*
 * Drives the high-score view that LoginExample shows when it is started with a "score" extra,
 * against StandInServer. Each test starts from settings with no user name, token or virtual user.
 * open builds the activity and view finds the overlay in the window's decor view. Server replies
 * come back on worker threads, so until and next keep running the main looper and checks wait on
 * them. The tests cover submitting as a new virtual user, logging in and out from the view, the
 * messages for no network and for a server error, and how ErrorHandler reads replies.
 */
package vn.calridor.util.qplayhighscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Xml;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import example.LoginExample;
import standin.StandInServer;
import vn.calridor.app.funnyphoto.R;
import vn.calridor.util.crypto.AppSettings;

/** The high-score view of README's example game (product 1), against the stand-in's high-score service. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {
    /**
     * The tests read and clear these settings to check what the submit, login and logout flows
     * stored.
     */
    private final AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
    private LoginExample game;
    /**
     * The dialog that next last returned. It is kept between calls, so each call waits for a
     * different dialog than the one already handled.
     */
    private AlertDialog seen;

    @Before
    public void loggedOut() {
        StandInServer.start();
        // With these three keys removed, every test starts logged out. The first submit then has
        // no virtual user and creates one, as the first test checks.
        for (String key : new String[] { AppSettings.KEY_USER_NAME, AppSettings.KEY_TOKEN, AppSettings.KEY_VIRTUAL_USER }) {
            settings.remove(key);
        }
    }

    private HighScoreView open(String score) {
        // setup() runs the activity through create, start and resume, so onCreate has already
        // added the high-score view when view() looks for it.
        game = Robolectric.buildActivity(LoginExample.class, new Intent().putExtra("score", score)).setup().get();
        return view();
    }

    /** The high-score view over the game's screen, or null once it has closed. */
    private HighScoreView view() {
        // Only the decor view's direct children are searched. A HighScoreView nested deeper would
        // not be found, and view() would report it as closed.
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof HighScoreView) {
                return (HighScoreView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds: replies come back from worker threads. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // There are at most 1000 rounds, 10 ms apart: about ten seconds before the assertion below
        // fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private AlertDialog next() throws InterruptedException {
        until(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is an AlertDialog, so the spinner shown during a request can be the
            // latest one. Skipping it and the dialog already seen makes the wait end only on the
            // reply's own dialog.
            return d != null && d != seen && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return seen = ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void submitsWithoutLoggingInAsANewVirtualUser() throws Exception {
        HighScoreView view = open("1234");
        // A score of "1234" is shown grouped as "1,234". The price "0đ" comes from LoginExample's
        // loginWith("0đ").
        assertEquals("Bạn được 1,234 điểm.\nBạn có muốn gửi điểm cao để khoe với cộng đồng Qplay không? \nGiá 0đ",
                view.scoreText.getText().toString());
        // The view's submit control is looked up by id 0.
        view.findViewById(0).performClick();
        until(() -> view() == null);
        assertEquals("Đã gửi điểm", ShadowToast.getTextOfLatestToast());
        // The score must be stored under product "1" for the virtual user name saved in settings.
        String virtual = settings.getString(AppSettings.KEY_VIRTUAL_USER, "");
        assertEquals(Integer.valueOf(1234), StandInServer.score("1", virtual));
        assertFalse(settings.getString(AppSettings.KEY_TOKEN, "").isEmpty());
    }

    @Test
    public void logsInFromTheViewInPlaceOfTheVirtualUserAndLogsOut() throws Exception {
        StandInServer.addAccount("hsplayer", "secret8");
        // A first submit creates a virtual user, so the login that follows has to take its place.
        open("300").findViewById(0).performClick();
        until(() -> view() == null);

        HighScoreView view = open("500");
        // The login overlay opens inside the game's window, so its fields are found through game.
        view.authButton.performClick();
        ((EditText) game.findViewById(R.id.example_username)).setText("hsplayer");
        ((EditText) game.findViewById(R.id.example_password)).setText("secret8");
        game.findViewById(R.id.example_login).performClick();
        // OK on the login-success dialog brings back the view, which now greets the user by name.
        next().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(view.scoreText.getText().toString().startsWith("Xin chào hsplayer\nBạn được 500 điểm."));
        view.findViewById(0).performClick();
        until(() -> view() == null);
        assertEquals(Integer.valueOf(500), StandInServer.score("1", "hsplayer"));

        view = open("500");
        // The user name is still stored, so a reopened view offers logout.
        assertEquals("Đăng xuất", view.authButton.getText().toString());
        view.authButton.performClick();
        next().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the logout dialog's OK lets the label and the text update before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ghi danh", view.authButton.getText().toString());
        assertFalse(view.scoreText.getText().toString().startsWith("Xin chào"));
        assertNull(settings.getString(AppSettings.KEY_USER_NAME, null));
    }

    @Test
    public void noNetworkAndAServerErrorGetTheCodesMessages() throws Exception {
        HighScoreView view = open("10");
        ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is how this test makes the connection look closed. The original
        // info is kept so it can be restored at the next step.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        view.findViewById(0).performClick();
        assertEquals("Bạn phải mở kết nối mạng!!!", shadowOf(next()).getMessage());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The next submit fails on the server. The message shows the server's error after "Có lỗi:
        // ".
        StandInServer.failNextHighScore();
        view.findViewById(0).performClick();
        assertEquals("Có lỗi: Lỗi server lưu trữ điểm cao!", shadowOf(next()).getMessage());
        // After a failed submit the view stays open, so the player can try again.
        assertNotNull(view());
    }

    @Test
    public void repliesParseAsErrorErrorCodeOrSuccess() throws Exception {
        assertEquals("Sai dữ liệu", parse("<data><error>Sai dữ liệu</error></data>").getError());
        ErrorHandler code = parse("<data><ERROR_CODE>USER_NOT_FOUND</ERROR_CODE></data>");
        assertNull(code.getError());
        assertEquals("USER_NOT_FOUND", code.getErrorCode());
        ErrorHandler ok = parse("<data><result>ok</result></data>");
        assertNull(ok.getError());
        assertNull(ok.getErrorCode());
    }

    /**
     * The reply goes through Xml.parse into ErrorHandler as UTF-8 bytes, so Vietnamese text in an
     * error arrives intact.
     */
    private static ErrorHandler parse(String reply) throws Exception {
        ErrorHandler handler = new ErrorHandler();
        Xml.parse(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)), Xml.Encoding.UTF_8, handler);
        return handler;
    }
}
