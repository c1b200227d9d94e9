package vn.calridor.util.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import vn.calridor.util.dialog.PaymentFixture;

@RunWith(RobolectricTestRunner.class)
public class AccountPaymentTest extends PaymentFixture {
    /** Without SMS the buy offer fetches the service code and then confirms the account charge; OK charges. */
    private void buyAndConfirm() throws Exception {
        setUpChannels(false);
        buy();
        // nextDialog waits for the confirm, which only appears after the service code fetch has
        // returned.
        AlertDialog confirm = nextDialog(null);
        assertEquals("Bạn có muốn thanh toán bằng tài khoản điện thoại để mua ứng dụng không?", message(confirm));
        click(confirm, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void refusedChargeOffersTheOtherMethods() throws Exception {
        buyAndConfirm();
        AlertDialog failed = nextDialog(null);
        assertEquals("Nạp tiền thất bại. Mời bạn sử dụng thẻ cào hoặc hình thức thanh toán khác!", message(failed));
        // A refused charge reports nothing to the listener.
        assertTrue(results.isEmpty());
        // The neutral button reopens the chooser with the three channels other than SMS.
        click(failed, AlertDialog.BUTTON_NEUTRAL);
        assertEquals("[Tài khoản điện thoại, Thẻ cào điện thoại, Thẻ qplay]", Arrays.toString(shadowOf(topDialog()).getItems()));
    }

    @Test
    public void acceptedChargePaysTheAmount() throws Exception {
        StandInServer.acceptNext("charging", 0);
        buyAndConfirm();
        waitUntil(() -> !results.isEmpty());
        assertEquals("[paid 5 15000]", results.toString());
    }
}
