/*
 * Checks the shop's start screen. The manifest must give MainShop its own launcher entry. Touching
 * each category button on the game scene must show the pressed tile while held, then start
 * ListItemShop with that category's type. The touches go through Touches, so the scene must
 * already be the engine's current one when they arrive.
 */
package vn.calridor.app.funnyphoto.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.calridor.app.funnyphoto.Touches;

@RunWith(RobolectricTestRunner.class)
public class ShopStartTest {
    @Test
    public void theShopHasALauncherEntryOfItsOwn() {
        // Limits the query to main launcher activities of this package.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("vn.calridor.app.funnyphoto");
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(MainShop.class.getName())));
    }

    @Test
    public void categoryButtonsShowTheirPressedTileAndOpenTheirItemList() {
        MainShop shop = Robolectric.buildActivity(MainShop.class).setup().get();
        org.anddev.andengine.c.a_2 engine = shop.f();
        // The engine is stopped and advanced by one 0.02 s tick by hand. The assertion below
        // checks that shop.scene is then the engine's scene before any touch is sent.
        engine.stop();
        engine.tick(0.02f);
        assertSame(shop.scene, engine.getScene());

        Touches touches = new Touches(shop);
        // The array index is the type the started intent must carry: 0 for stamp and 1 for frame.
        org.anddev.andengine.d.e.a[] buttons = { shop.stampButton, shop.frameButton };
        for (int type = 0; type < 2; type++) {
            // Scene point (150, f() + 20) on each button; Touches maps it to pixels.
            float y = buttons[type].f() + 20;
            touches.send(MotionEvent.ACTION_DOWN, 150, y);
            // Tile 1 must show while pressed, then go back to 0 on release.
            assertEquals(1, buttons[type].getCurrentTileIndex());
            touches.send(MotionEvent.ACTION_UP, 150, y);
            assertEquals(0, buttons[type].getCurrentTileIndex());
            // Each pass takes from the queue the intent started by its own release.
            Intent list = shadowOf(shop).getNextStartedActivity();
            assertEquals(ListItemShop.class.getName(), list.getComponent().getClassName());
            assertEquals(type, list.getIntExtra("type", -1));
        }
    }
}
