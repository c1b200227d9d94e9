/*
 * Checks that the payment chooser lists only the channels that were set up, adding the SMS channel
 * only when SEND_SMS is granted. Also checks that the card dialog's neutral button leads back to
 * the chooser.
 */
package vn.calridor.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentChooserTest extends PaymentFixture {
    @Test
    public void listsTheChannelsSetUpAndCardOtherReturnsToIt() {
        setUpChannels(false); // no SEND_SMS: the SMS channel is left out
        assertEquals("[Tài khoản điện thoại, Thẻ cào điện thoại, Thẻ qplay]", choose("Thẻ cào điện thoại").toString());
        click(topDialog(), AlertDialog.BUTTON_NEUTRAL); // "Khác" on the card dialog
        assertEquals("[Tài khoản điện thoại, Thẻ cào điện thoại, Thẻ qplay]", Arrays.toString(shadowOf(topDialog()).getItems()));
        // Closed before the channels are built a second time.
        topDialog().dismiss();

        // Granting SEND_SMS puts the SMS title first in the chooser.
        setUpChannels(true);
        assertEquals("[Tin nhắn, Tài khoản điện thoại, Thẻ cào điện thoại, Thẻ qplay]", choose(null).toString());
    }
}
