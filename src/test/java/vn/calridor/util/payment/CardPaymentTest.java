/*
 * Tests the scratch-card channel through PaymentFixture: field checks, the lock after three
 * refused cards, an accepted card, and a dialog built inside the activity's layout. Each test
 * opens the card dialog from the chooser. The private submit fills the PIN, serial and operator,
 * then returns the answering alert's text.
 */
package vn.calridor.util.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import vn.calridor.app.funnyphoto.R;
import vn.calridor.util.dialog.PaymentFixture;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest extends PaymentFixture {
    private AlertDialog card;

    @Before
    public void openCardDialog() throws Exception {
        // The field is private, so reflection is the only way the test can zero it.
        java.lang.reflect.Field failed = TopUpDialog.class.getDeclaredField("failedAttempts");
        failed.setAccessible(true);
        failed.setInt(null, 0); // the lock is static; each test starts with none
        setUpChannels(false);
        choose("Thẻ cào điện thoại");
        card = topDialog();
    }

    /** Fills the card dialog, presses "Nạp thẻ" and returns the message shown next (null if none). */
    private String submit(String pin, String serial, int operator) throws Exception {
        ((EditText) card.findViewById(R.id.txt_scratch_code)).setText(pin);
        ((EditText) card.findViewById(R.id.txt_scratch_seri)).setText(serial);
        // 0 leaves the operator as it is; radio buttons on the same dialog keep their state
        // between submits.
        if (operator != 0) {
            ((RadioButton) card.findViewById(operator)).setChecked(true);
        }
        return submit(card);
    }

    @Test
    public void fieldsAreChecked() throws Exception {
        // Each case breaks one check in turn: PIN empty, PIN length of 12 to 14, PIN digits only,
        // serial empty, serial at least 9, serial letters and digits, then operator. The Vina
        // choice made here stays checked for the later cases.
        assertEquals("Mã số thẻ cào không được để trống!", submit("", "123456789", R.id.radio_scratch_vina));
        assertEquals("Mã số thẻ cào phải dài 12 đến 14 chữ số!", submit("12345", "123456789", 0));
        assertEquals("Mã số thẻ cào phải là chữ số!", submit("12345678901a", "123456789", 0));
        assertEquals("Số seri không được để trống!", submit("123456789012", "", 0));
        assertEquals("Số seri phải có ít nhất 9 ký tự!", submit("123456789012", "12345", 0));
        assertEquals("Số seri chỉ được chứa chữ cái hoặc chữ số!", submit("123456789012", "1234-56789", 0));
        ((RadioButton) card.findViewById(R.id.radio_scratch_vina)).setChecked(false);
        assertEquals("Bạn phải chọn loại thẻ cào: Vina / Mobi / Viettel!", submit("123456789012", "123456789", 0));
        assertTrue(results.isEmpty());
    }

    @Test
    public void threeRefusedCardsLockTheDialog() throws Exception {
        for (int i = 0; i < 3; i++) {
            assertEquals("Thẻ không tồn tại hoặc đã được sử dụng!", submit("12345678901" + i, "123456789", R.id.radio_scratch_mobi));
        }
        StandInServer.acceptNext("card", 20000);
        // Even with an acceptance queued, the fourth try gets the lock message and nothing is
        // paid.
        assertEquals("Bạn nhập sai quá 3 lần liên tiếp. Mời bạn quay lại sau 30 phút!", submit("123456789019", "123456789", 0));
        assertTrue(results.isEmpty());
    }

    @Test
    public void acceptedCardPaysItsAmount() throws Exception {
        StandInServer.acceptNext("card", 20000);
        // 13 digits and a serial with letters pass every check. The listener reports type 2 with
        // the queued 20000.
        submit("1234567890123", "SN1234567", R.id.radio_scratch_viettel);
        waitUntil(() -> !results.isEmpty());
        assertEquals("[paid 2 20000]", results.toString());
    }

    @Test
    public void opensWhenBuiltInsideAnActivityLayout() throws Exception {
        activity.setContentView(R.layout.scratch_main); // the parent view group is then the activity's layout_root
        setUpChannels(false);
        choose("Thẻ cào điện thoại");
        card = topDialog();
        assertEquals("Mã số thẻ cào không được để trống!", submit("", "123456789", R.id.radio_scratch_vina));
    }
}
