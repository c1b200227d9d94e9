// Part of the start command's host: prints what the activity shows.
package launcher;

import android.app.Activity;

class ScreenPrinter {
    static void printScene(Activity activity) {
    }
}
