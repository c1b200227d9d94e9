// Part of the start command's host: prints the current scene of a game activity, entity by entity, or the views of a
// plain activity.
package launcher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.anddev.andengine.d.b.RectangularShape;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.ui.activity.BaseGameActivity;

class ScreenPrinter {
    static void printScene(Activity activity) {
        if (!(activity instanceof BaseGameActivity) || ((BaseGameActivity) activity).f() == null) {
            printViews(activity.getWindow().getDecorView(), "  ");
            return;
        }
        org.anddev.andengine.d.c.b scene = ((BaseGameActivity) activity).f().getScene();
        if (scene == null) {
            System.out.println("Scene: none");
            return;
        }
        System.out.println("Scene: " + scene.getClass().getName() + ", " + scene.getTouchAreas().size() + " touch areas");
        for (int i = 0; i < scene.j(); i++) {
            print(scene, scene.a(i), "  ");
        }
    }

    /** A plain activity (or an overlay over a game): its visible texts, fields and buttons. */
    private static void printViews(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof Button ? "button" : view instanceof EditText ? "field" : "text";
            // An empty text view shows its hint instead, if it has one. An empty plain text with
            // no hint is skipped below, but empty fields and buttons still print.
            CharSequence shown = text.getText().length() > 0 || text.getHint() == null ? text.getText() : text.getHint();
            if (shown.length() > 0 || !"text".equals(kind)) {
                System.out.println(indent + kind + ": " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void print(org.anddev.andengine.d.c.b scene, c_2 entity, String indent) {
        StringBuilder line = new StringBuilder(indent).append(entity.getClass().getName())
                .append(" at ").append(entity.e()).append(',').append(entity.f());
        if (entity instanceof RectangularShape) {
            line.append(" size ").append(((RectangularShape) entity).F()).append('x').append(((RectangularShape) entity).E());
        }
        if (entity instanceof org.anddev.andengine.d.e.a) {
            line.append(" tile ").append(((org.anddev.andengine.d.e.a) entity).getCurrentTileIndex());
        }
        if (entity.g() != 0 || entity.h() != 1) {
            line.append(" rotation ").append(entity.g()).append(" scale ").append(entity.h());
        }
        if (!entity.a()) {
            line.append(" hidden");
        }
        if (scene.getTouchAreas().contains(entity)) {
            line.append(" [touch area]");
        }
        System.out.println(line);
        for (int i = 0; i < entity.j(); i++) {
            print(scene, entity.a(i), indent + "  ");
        }
    }
}
