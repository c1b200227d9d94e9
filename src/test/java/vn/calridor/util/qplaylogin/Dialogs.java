/*
 * Used by the qplaylogin tests: next runs the main looper up to 1000 times, 10 ms apart, and
 * returns the first showing AlertDialog that is neither a ProgressDialog nor the one returned
 * before. Otherwise it fails after about ten seconds.
 */
package vn.calridor.util.qplaylogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

/** The screens answer from worker threads through the main looper: run it until a new alert shows. */
final class Dialogs {
    /**
     * Static, so it carries over between calls and between tests in the same JVM.
     */
    private static AlertDialog seen;

    static AlertDialog next() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog != seen && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                seen = dialog;
                return dialog;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no new dialog");
    }

    static String nextMessage() throws InterruptedException {
        return shadowOf(next()).getMessage().toString();
    }
}
