/*
 * Checks the SMS payment route through PaymentFixture. A buy offer first shows a confirm dialog,
 * and OK sends a text to the short code. The sent PendingIntent's result code then decides the
 * outcome. buyAndSend drives those common steps, and each test fires the intent with a failure
 * code or with RESULT_OK and checks the recorded results.
 */
package vn.calridor.util.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import vn.calridor.util.dialog.PaymentFixture;

@RunWith(RobolectricTestRunner.class)
public class SmsPaymentTest extends PaymentFixture {
    /** The buy offer goes to the SMS confirm first; OK sends the body to the short code. */
    private ShadowSmsManager.TextSmsParams buyAndSend() throws Exception {
        setUpChannels(true);
        buy();
        AlertDialog confirm = nextDialog(null);
        assertEquals("Bạn có muốn gửi tin nhắn để mua ứng dụng không?", message(confirm));
        click(confirm, AlertDialog.BUTTON_POSITIVE);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("6711", sms.getDestinationAddress());
        assertEquals("FP1 funnyphoto buyapp", sms.getText());
        return sms;
    }

    @Test
    public void failedSendIsReportedAndUnlocksNothing() throws Exception {
        ShadowSmsManager.TextSmsParams sms = buyAndSend();
        // Fires the sent intent with an error code, as the radio would. idle() then lets the app's
        // handling run.
        sms.getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        idle();
        assertEquals("Gửi tin nhắn thất bại", message(topDialog()));
        // A failed send records nothing, so nothing is unlocked.
        assertTrue(results.isEmpty());
    }

    @Test
    public void sentSmsPaysAtTheShortCodesTariff() throws Exception {
        ShadowSmsManager.TextSmsParams sms = buyAndSend();
        sms.getSentIntent().send(Activity.RESULT_OK);
        idle();
        // Only a send that ends in RESULT_OK leads to a recorded payment.
        assertEquals("[paid 1 15000]", results.toString());
    }
}
