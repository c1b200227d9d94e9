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
        AppConfig.updateInfo = null;
        AppConfig.updateDialogShown = false;
    }

    private AlertDialog checkForUpdate() throws Exception {
        new AppConfig(activity).checkForUpdate();
        waitUntil(() -> AppConfig.updateInfo != null);
        return topDialog();
    }

    @Test
    public void newerVersionOffersTheDownloadLink() throws Exception {
        StandInServer.setVersionCode(2);
        AlertDialog update = checkForUpdate();
        assertEquals("Đã có phiên bản mới! Bạn hãy cập nhật để sử dụng được nhiều tính năng hơn!", message(update));
        assertEquals(View.VISIBLE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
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
        Path config = Files.createTempFile("list-config", ".properties");
        config.toFile().deleteOnExit();
        Files.writeString(config, "VERSION_CODE=2\nVERSION_UPDATE_FORCE=yes\nMARKET_LINK=http://store.example/market/funnyphoto\n");
        StandInServer.setConfigFile(config);
        AlertDialog update = checkForUpdate();
        assertEquals(View.GONE, update.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
    }
}
