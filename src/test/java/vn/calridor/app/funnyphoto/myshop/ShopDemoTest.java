package vn.calridor.app.funnyphoto.myshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import vn.calridor.app.funnyphoto.R;

@RunWith(RobolectricTestRunner.class)
public class ShopDemoTest {
    @Test
    public void itemButtonOpensItsDemoAndDownloadSendsTheRequest() {
        StandInServer.start();
        StandInServer.shopRequests().clear();
        ListItemShop list = Robolectric.buildActivity(ListItemShop.class, new Intent().putExtra("type", 1)).setup().get();
        ((LinearLayout) list.findViewById(R.id.scrollbarlistitem)).getChildAt(1).findViewById(R.id.button1).performClick();
        Intent demo = shadowOf(list).getNextStartedActivity();
        assertEquals(ListDemoShop.class.getName(), demo.getComponent().getClassName());
        assertEquals(2, demo.getIntExtra("pid", 0));
        assertEquals(1, demo.getIntExtra("type", 0));

        ListDemoShop shop = Robolectric.buildActivity(ListDemoShop.class, demo).setup().get();
        shop.findViewById(R.id.buttondownload).performClick();
        assertEquals(List.of("demo pid=2 type=1", "download pid=2 type=1"), StandInServer.shopRequests());
    }
}
