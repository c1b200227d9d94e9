/*
 * Feeds XML strings through android.util.Xml's SAX parse into ShopXmlHandler. The tests check
 * which items the handler keeps and that a malformed number aborts the parse.
 */
package vn.calridor.app.funnyphoto.myshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopXmlHandlerTest {
    @Test
    public void keepsOnlyKnownLeavesOfItemsInsideItems() throws Exception {
        // The first item sits outside items and is dropped. colour is an unknown leaf and is
        // ignored. Only id 3 is kept, with its type, banner and price.
        ShopXmlHandler handler = parse("<shop><item><id>9</id></item><items><item><id>3</id><type>1</type>"
                + "<colour>red</colour><banner_url>b.png</banner_url><price>500</price></item></items></shop>");
        assertEquals(1, handler.getItems().size());
        ShopItem item = (ShopItem) handler.getItems().get(0);
        assertEquals(3, item.packId);
        assertEquals(1, item.type);
        assertEquals("b.png", item.bannerUrl);
        assertEquals(500, item.price);
    }

    @Test
    public void badNumberFailsTheParse() {
        // The space in "5 000" makes the number parse throw. The NumberFormatException reaches the
        // caller through Xml.parse unwrapped.
        assertThrows(NumberFormatException.class, () -> parse("<items><item><price>5 000</price></item></items>"));
    }

    private static ShopXmlHandler parse(String xml) throws Exception {
        ShopXmlHandler handler = new ShopXmlHandler();
        // The bytes and the declared encoding are both UTF-8, so any non-ASCII text decodes as
        // written.
        Xml.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), Xml.Encoding.UTF_8, handler);
        return handler;
    }
}
