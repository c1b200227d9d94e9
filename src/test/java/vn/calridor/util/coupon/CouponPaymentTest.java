/*
 * Tests the coupon channel: the code checks, a refused coupon, an accepted coupon, a dialog built
 * inside the activity's own layout, and the message after a failed request. Each test opens the
 * coupon dialog from the chooser. Codes are sent through PaymentFixture.submit, which returns the
 * text of the alert that answers.
 */
package vn.calridor.util.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import vn.calridor.app.funnyphoto.R;
import vn.calridor.util.dialog.PaymentFixture;

@RunWith(RobolectricTestRunner.class)
public class CouponPaymentTest extends PaymentFixture {
    /**
     * Reassigned by the test that builds the dialog inside a layout.
     */
    private AlertDialog coupon;

    @Before
    public void openCouponDialog() throws Exception {
        // The field is private, so reflection is the only way the test can zero it.
        java.lang.reflect.Field failed = CardInputDialog.class.getDeclaredField("failedAttempts");
        failed.setAccessible(true);
        failed.setInt(null, 0); // the lock is static; each test starts with none
        setUpChannels(false);
        choose("Thẻ qplay");
        coupon = topDialog();
    }

    private String submit(String code) throws Exception {
        ((EditText) coupon.findViewById(R.id.txt_coupon_code)).setText(code);
        return submit(coupon);
    }

    @Test
    public void codeIsChecked() throws Exception {
        // Empty, five characters, then a hyphen: each breaks a different check before any request,
        // so nothing is paid.
        assertEquals("Bạn phải nhập mã số thẻ qplay!", submit(""));
        assertEquals("Mã số thẻ qplay phải dài 6 ký tự!", submit("ABC12"));
        assertEquals("Mã số qplay phải là dạng ký tự hoặc chữ số (0-9, A-Z)!", submit("ABC-12"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void refusedCouponIsReported() throws Exception {
        assertEquals("Thẻ không tồn tại hoặc đã được sử dụng!", submit("abc123"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void acceptedCouponPaysItsValue() throws Exception {
        // The listener then reports type 3 with the 20000 given here.
        StandInServer.acceptNext("coupon", 20000);
        submit("abc123");
        waitUntil(() -> !results.isEmpty());
        assertEquals("[paid 3 20000]", results.toString());
    }

    @Test
    public void opensWhenBuiltInsideAnActivityLayout() throws Exception {
        activity.setContentView(R.layout.coupon_main); // the parent view group is then the activity's layout_coupon_root
        setUpChannels(false);
        choose("Thẻ qplay");
        coupon = topDialog();
        assertEquals("Bạn phải nhập mã số thẻ qplay!", submit(""));
    }

    @Test
    public void refusalAfterAFailedRequestGetsItsOwnMessage() throws Exception {
        // The first submit meets the failed request, and its answer is not checked. The second
        // must still show the refusal text.
        StandInServer.failNextCoupon();
        submit("abc123");
        assertEquals("Thẻ không tồn tại hoặc đã được sử dụng!", submit("abc123"));
    }
}
