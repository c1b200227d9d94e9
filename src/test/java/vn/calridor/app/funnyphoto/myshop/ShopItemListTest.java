package vn.calridor.app.funnyphoto.myshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import vn.calridor.app.funnyphoto.R;

@RunWith(RobolectricTestRunner.class)
public class ShopItemListTest {
    @Before
    public void startServer() {
        StandInServer.start();
    }

    @Test
    public void listsTheCategoryItemsWithTheirBanners() throws Exception {
        ListItemShop shop = open(1);
        // For type 1 the title image must be the frame drawable.
        assertEquals(R.drawable.frame, shadowOf(((ImageView) shop.findViewById(R.id.imageViewTitle)).getDrawable()).getCreatedFromResId());
        LinearLayout items = shop.findViewById(R.id.scrollbarlistitem);
        assertEquals(2, items.getChildCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            for (int id : new int[] { R.id.imageViewTitle, R.id.imageViewDemo }) {
                ImageView banner = items.getChildAt(i).findViewById(id);
                // A banner shows the loading drawable until its download lands. Each pass runs
                // posted main-thread work and sleeps 10 ms, for up to 300 passes.
                for (int wait = 0; wait < 300 && shadowOf(banner.getDrawable()).getCreatedFromResId() == R.drawable.loading; wait++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(10);
                }
                // Once loaded, each banner must hold a bitmap 240 pixels wide.
                assertEquals(240, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
            }
        }
    }

    @Test
    public void serverFailureShowsTheErrorToast() throws Exception {
        System.setProperty("standin.dir", "no-such-folder"); // the stand-in finds no data and answers 500
        try {
            LinearLayout items = open(0).findViewById(R.id.scrollbarlistitem);
            // The expected text is written with combining accent marks. String equality compares
            // code units, so a precomposed spelling of the same words would not match.
            assertEquals("Co\u0301 l\u00f4\u0303i xa\u0309y ra", ShadowToast.getTextOfLatestToast());
            assertEquals(0, items.getChildCount());
        } finally {
            // System properties last for the whole JVM, so later tests would also get 500 answers
            // if this were left set.
            System.clearProperty("standin.dir");
        }
    }

    /** Opens the list and waits until its fetch, which runs off the main thread, has shown the items or the error. */
    static ListItemShop open(int type) throws InterruptedException {
        ListItemShop shop = Robolectric.buildActivity(ListItemShop.class, new Intent().putExtra("type", type)).setup().get();
        LinearLayout items = shop.findViewById(R.id.scrollbarlistitem);
        // Stops at the first item, the first toast, or after 300 passes of about 10 ms. The looper
        // is idled after each sleep so that results posted by the fetch are applied.
        for (int wait = 0; wait < 300 && items.getChildCount() == 0 && ShadowToast.getLatestToast() == null; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shop;
    }
}
