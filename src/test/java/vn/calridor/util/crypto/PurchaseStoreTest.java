/*
 * Checks PurchaseStore against the raw SharedPreferences file it writes. Values must read back by
 * type, an absent key must give its default, and neither keys nor values may be stored as plain
 * text. A stored value that can't be decrypted, or that decrypts to text that isn't a number, must
 * raise CipherDataException.
 */
package vn.calridor.util.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The store and raw open the same preferences name, so raw shows exactly what the store wrote.
     */
    private final PurchaseStore store = new PurchaseStore(context, "vn.calridor.app.funnyphoto", "numOfGame", 1);
    private final SharedPreferences raw = context.getSharedPreferences("vn.calridor.app.funnyphoto", Context.MODE_PRIVATE);

    @Test
    public void keepsKeysAndValuesOnlyEncryptedAndReadsThemBack() throws Exception {
        store.putString("email", "user@mail.example");
        store.putInt("pay", 3);
        store.putBoolean("pack_frame_2", true);

        assertEquals("user@mail.example", store.getString("email", ""));
        assertEquals(3, store.getInt("pay", 0));
        assertTrue(store.getBoolean("pack_frame_2", false));
        // money was never written, so its default 7 comes back.
        assertEquals(7, store.getInt("money", 7));
        // One raw entry per put; three puts give three entries.
        assertEquals(3, raw.getAll().size());
        for (Map.Entry<String, ?> e : raw.getAll().entrySet()) {
            // No raw key or value may contain the names or the plain values that were written.
            assertFalse(e.getKey().contains("email") || e.getKey().contains("pay") || e.getKey().contains("pack"));
            assertFalse(e.getValue().toString().contains("user@mail") || e.getValue().equals("3") || e.getValue().equals("true"));
        }
    }

    @Test
    public void valueThatCannotBeDecryptedOrParsedRaisesCipherDataException() {
        store.putString("time", "x");
        // time is the only entry at this point, so the first raw key is its key.
        String key = raw.getAll().keySet().iterator().next();
        // Text that isn't Base64 makes decryption fail on the next read.
        raw.edit().putString(key, "not base64!").commit();
        try {
            store.getString("time", "");
            fail();
        } catch (CipherDataException expected) {
        }
        // x decrypts but can't be read as an int, which raises the same exception.
        store.putString("pay", "x");
        try {
            store.getInt("pay", 0);
            fail();
        } catch (CipherDataException expected) {
        }
    }
}
