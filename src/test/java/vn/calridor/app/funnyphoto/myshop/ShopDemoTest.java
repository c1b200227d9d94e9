package vn.calridor.app.funnyphoto.myshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import vn.calridor.app.funnyphoto.R;

@RunWith(RobolectricTestRunner.class)
public class ShopDemoTest {
    @Test
    public void itemButtonOpensItsDemoAndDownloadSendsTheRequest() throws Exception {
        StandInServer.start();
        // The request log outlives single tests, so it is cleared here to count from empty.
        StandInServer.shopRequests().clear();
        ListItemShop list = ShopItemListTest.open(1);
        ((LinearLayout) list.findViewById(R.id.scrollbarlistitem)).getChildAt(1).findViewById(R.id.button1).performClick();
        Intent demo = shadowOf(list).getNextStartedActivity();
        assertEquals(ListDemoShop.class.getName(), demo.getComponent().getClassName());
        assertEquals(2, demo.getIntExtra("pid", 0));
        assertEquals(1, demo.getIntExtra("type", 0));

        // Building the demo from the captured intent carries pid and type into the screen.
        ListDemoShop shop = Robolectric.buildActivity(ListDemoShop.class, demo).setup().get();
        // Waits up to 300 passes of 10 ms, about 3 s, for the request the demo sends on setup.
        // This keeps the download request second in the log.
        for (int wait = 0; wait < 300 && StandInServer.shopRequests().isEmpty(); wait++) {
            Thread.sleep(10);
        }
        shop.findViewById(R.id.buttondownload).performClick();
        // Waits the same way until the download request is logged as the second entry.
        for (int wait = 0; wait < 300 && StandInServer.shopRequests().size() < 2; wait++) {
            Thread.sleep(10);
        }
        assertEquals(List.of("demo pid=2 type=1", "download pid=2 type=1"), StandInServer.shopRequests());
    }

    @Test
    public void aSlowShopServerHoldsNoScreen() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back when the URLs are built.
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // Every request blocks here until release or 5 s. A request still held when the
                // assertion runs leaves answered at 0.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            answered.incrementAndGet();
            // Status 500 with length -1 sends the reply without a body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        slow.start();
        // The URLs are static fields shared by all tests, so the old values are kept and put back
        // in finally.
        String displayUrl = ListItemShop.displayUrl, demoUrl = ListItemShop.demoUrl;
        ListItemShop.displayUrl = ListItemShop.demoUrl = "http://localhost:" + slow.getAddress().getPort() + "/";
        try {
            Robolectric.buildActivity(ListItemShop.class, new Intent().putExtra("type", 1)).setup();
            ListDemoShop shop = Robolectric.buildActivity(ListDemoShop.class, new Intent().putExtra("pid", 2)).setup().get();
            shop.findViewById(R.id.buttondownload).performClick();
            // Zero answers means setup and the click both returned while every request to this
            // server was still held.
            assertEquals(0, answered.get());
        } finally {
            ListItemShop.displayUrl = displayUrl;
            ListItemShop.demoUrl = demoUrl;
            // Releasing the latch before stop lets held handlers finish. stop then waits up to 1 s
            // for them.
            release.countDown();
            slow.stop(1);
        }
    }
}
