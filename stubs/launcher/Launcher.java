// The start command's host: Robolectric stands in for the Android device that runs the app. It starts the stand-in
// servers, creates the activity named by -Dactivity (default: the manifest's launcher), with the extra "score" when
// -Dscore is given, lets it run its load cycle and prints what is on screen: the current scene's sprites and touch
// areas, and the text and buttons of any dialog.
package launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class Launcher {
    public static void main(String[] args) {
        standin.StandInServer.start();
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            Class<? extends Activity> type = Class.forName(System.getProperty("activity",
                    "vn.calridor.app.funnyphoto.FunnyphotoActivity")).asSubclass(Activity.class);
            Intent intent = new Intent();
            if (!System.getProperty("score", "").isEmpty()) {
                intent.putExtra("score", System.getProperty("score"));
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            for (int i = 0; i < 300; i++) { // three seconds of the engine's update thread and the UI thread
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("Activity: " + activity.getClass().getName());
            ScreenPrinter.printScene(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                if (dialog instanceof AlertDialog) {
                    AlertDialog alert = (AlertDialog) dialog;
                    TextView message = alert.findViewById(android.R.id.message);
                    System.out.println("  message: " + (message == null ? "" : message.getText()));
                    for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
                        Button button = alert.getButton(which);
                        if (button != null && button.getVisibility() == android.view.View.VISIBLE) {
                            System.out.println("  button: " + button.getText());
                        }
                    }
                } else {
                    System.out.println("  " + dialog.getClass().getName());
                }
            }
        }
    }
}
