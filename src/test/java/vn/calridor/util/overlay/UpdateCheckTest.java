package vn.calridor.util.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import vn.calridor.util.dialog.PaymentFixture;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends PaymentFixture {
    @Before
    public void forgetEarlierChecks() {
        // Both fields are static, so a check from an earlier test would otherwise carry over.
        AppConfig.updateInfo = null;
        AppConfig.updateDialogShown = false;
    }

    /** The list-config answer the stand-in serves, in place of stubs/standin/config.properties. */
    private static void serve(String config) throws Exception {
        // The temp file is deleted at JVM exit. Every config served ends with the market link
        // line.
        Path file = Files.createTempFile("list-config", ".properties");
        file.toFile().deleteOnExit();
        Files.writeString(file, config + "MARKET_LINK=http://store.example/market/funnyphoto\n");
        StandInServer.setConfigFile(file);
    }

    private AlertDialog checkForUpdate() throws Exception {
        new AppConfig(activity).checkForUpdate();
        // Waits on updateInfo rather than on a dialog, so the case with no update also returns.
        waitUntil(() -> AppConfig.updateInfo != null);
        return topDialog();
    }

    @Test
    public void newerVersionOffersTheDownloadLink() throws Exception {
        // Version 2 is newer than the default config's version 1, so an offer is shown.
        serve("VERSION_CODE=2\nVERSION_UPDATE_FORCE=no\n");
        AlertDialog update = checkForUpdate();
        assertEquals("Đã có phiên bản mới! Bạn hãy cập nhật để sử dụng được nhiều tính năng hơn!", message(update));
        // An update that isn't forced keeps the negative button.
        assertEquals(View.VISIBLE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // The positive button must open the market link as an ACTION_VIEW intent.
        click(update, AlertDialog.BUTTON_POSITIVE);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://store.example/market/funnyphoto", open.getDataString());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        assertNull(checkForUpdate());
        assertEquals(1, AppConfig.updateInfo.versionCode);
    }

    @Test
    public void forcedUpdateCannotBeSkipped() throws Exception {
        serve("VERSION_CODE=2\nVERSION_UPDATE_FORCE=yes\n");
        AlertDialog update = checkForUpdate();
        // "yes" hides the negative button and makes the dialog not cancelable.
        assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
    }

    @Test
    public void noAppForEitherLinkOpensNothing() throws Exception {
        // A second link is added. With checkActivities on, neither link resolves to an activity,
        // so the click must end without any started activity.
        serve("VERSION_CODE=2\nVERSION_UPDATE_FORCE=no\nQPLAY_LINK=http://store.example/download/funnyphoto\n");
        AlertDialog update = checkForUpdate();
        shadowOf(activity.getApplication()).checkActivities(true);
        click(update, AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
