/*
 * Starts the launcher activity under Robolectric and checks each menu button, the trial and buy
 * flow, and how camera and gallery results hand a photo to the editor. start builds the activity
 * and polls until the engine shows the menu scene. press touches a button's centre and checks that
 * its tile goes to 1 and back to 0, while dialog and click read and answer the latest AlertDialog.
 * State carries between starts through the PurchaseStore from getPrefs, which tests seed before
 * start and read afterwards; results fill NewBitmapLoaded's statics for the editor.
 */
package vn.calridor.app.funnyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.anddev.andengine.d.e.a;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import vn.calridor.util.crypto.PurchaseStore;

/** The main menu as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Set by start; a test that starts twice shuts the earlier engine down itself, since
     * stopEngine sees only the last one.
     */
    private FunnyphotoActivity menu;

    @After
    public void stopEngine() {
        if (menu != null) {
            menu.f().shutdown();
        }
    }

    private PurchaseStore prefs() {
        return FunnyphotoActivity.getPrefs(RuntimeEnvironment.getApplication());
    }

    private FunnyphotoActivity start() throws Exception {
        menu = Robolectric.buildActivity(FunnyphotoActivity.class).setup().get();
        // Up to 500 rounds of 10 ms, idling the main looper each time, until scene exists and the
        // engine shows it.
        for (int i = 0; i < 500 && (menu.scene == null || menu.f().getScene() != menu.scene); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(menu.scene, menu.f().getScene());
        return menu;
    }

    private void press(a button) {
        // Takes the centre from e(), f(), F() and E() directly, with no local-to-scene conversion.
        float x = button.e() + button.F() / 2, y = button.f() + button.E() / 2;
        Touches touches = new Touches(menu);
        touches.send(MotionEvent.ACTION_DOWN, x, y);
        // Tile 1 while held and 0 after release show that the touch reached the button.
        assertEquals(1, button.getCurrentTileIndex());
        touches.send(MotionEvent.ACTION_UP, x, y);
        assertEquals(0, button.getCurrentTileIndex());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastStarted() {
        Intent last = shadowOf(menu).getNextStartedActivity();
        // An intent with no component, such as an implicit view intent, yields null instead of a
        // class name.
        return last.getComponent() == null ? null : last.getComponent().getClassName();
    }

    private AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void assertNoDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // When a dialog exists, its message becomes the failure text, so an unexpected prompt
        // names itself.
        assertNull(dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage()), dialog);
    }

    private void click(AlertDialog dialog, int which) {
        // Clicks the real button view, then idles so work posted by the listener has run.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File photo(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real landscape 640x480 JPEG, so decoding and EXIF reading see a valid file.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void startShowsTheMenuSceneAndClearsTheTempFolder() throws Exception {
        // A file already in the temp folder before start must be gone afterwards.
        File old = new File(MediaStorage.getTempDirectoryPath(), "old.jpg");
        assertTrue(old.createNewFile());
        start();
        assertFalse(old.exists());
        // The scene has 8 children and 7 touch areas, and one 0.1 s tick changes the logo's h().
        assertEquals(8, menu.scene.j() );
        assertEquals(7, menu.scene.getTouchAreas().size());
        float scale = menu.logoSprite.h();
        menu.f().tick(0.1f);
        assertTrue(menu.logoSprite.h() != scale);
    }

    @BeforeClass
    public static void startServers() {
        StandInServer.start();
    }

    @Before
    public void setUpMediaStore() {
        // Registered again before each test, so the menu's media store calls reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void cameraResultOpensTheEditorWithTheNewestPhoto() throws Exception {
        start();
        press(menu.cameraButton);
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", request.intent.getAction());
        assertEquals(1, request.requestCode);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo at the path named in EXTRA_OUTPUT.
        File shot = photo(new File(output.getPath()).getParentFile(), new File(output.getPath()).getName());
        // Pushes its modified time one second ahead so that it is the newest file.
        assertTrue(shot.setLastModified(System.currentTimeMillis() + 1000));
        // The result carries no data intent, so the photo must be found from the file system
        // alone.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(shot.getAbsolutePath(), NewBitmapLoaded.pickedImage.path);
        // This JPEG, written without EXIF, opens with rotation 90; the upright case below expects
        // 0.
        assertEquals(90f, NewBitmapLoaded.photoRotation, 0f);
        assertEquals(NewBitmapLoaded.class.getName(), lastStarted());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void galleryResultOpensTheEditorAndABadResultShowsTheError() throws Exception {
        start();
        press(menu.galleryButton);
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        assertEquals(0, request.requestCode);
        // RESULT_OK with no data Uri shows an error dialog and leaves the menu running.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        assertNotNull(dialog());
        assertFalse(menu.isFinishing());
        // Must be set before this result arrives, because the provider's query and openFile read
        // it.
        MediaStoreProvider.picked = photo(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(MediaStoreProvider.picked.getAbsolutePath(), NewBitmapLoaded.pickedImage.path);
        assertEquals(NewBitmapLoaded.class.getName(), lastStarted());
    }

    @Test
    public void aLandscapePhotoMarkedUprightOpensUnturned() throws Exception {
        start();
        press(menu.galleryButton);
        ShadowActivity.IntentForResult request = shadowOf(menu).getNextStartedActivityForResult();
        MediaStoreProvider.picked = photo(RuntimeEnvironment.getApplication().getCacheDir(), "upright.jpg");
        ExifInterface exif = new ExifInterface(MediaStoreProvider.picked.getPath());
        // Marks the landscape file ORIENTATION_NORMAL in its EXIF, so it opens with rotation 0.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        exif.saveAttributes();
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(NewBitmapLoaded.class.getName(), lastStarted());
        assertEquals(0f, NewBitmapLoaded.photoRotation, 0f);
    }

    @Test
    public void profileOpensTheGalleryPageOfTheStoredEmail() throws Exception {
        // Seeded before start; the asserted address carries the email exactly as stored.
        prefs().putString("email", "an@example.vn");
        start();
        press(menu.profileButton);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://gallery.example/index/user/an@example.vn", intent.getDataString());
    }

    @Test
    public void shareDialogSendsTheShareTextOnYesAndClosesOnNo() throws Exception {
        start();
        press(menu.shareButton);
        // The positive button sends ACTION_SEND with text that begins with message_share_content.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith(menu.getString(R.string.message_share_content)));
        press(menu.shareButton);
        AlertDialog second = dialog();
        // The negative button closes the second dialog and starts nothing.
        click(second, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(second.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void downloadAndAboutOpenTheStore() throws Exception {
        start();
        press(menu.downloadButton);
        // Download's positive button and about's neutral one open the same store address.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://store.example/market/funnyphoto", shadowOf(menu).getNextStartedActivity().getDataString());
        press(menu.aboutButton);
        AlertDialog about = dialog();
        assertEquals(menu.getString(R.string.LS_OTHER_GAME), about.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(about, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("http://store.example/market/funnyphoto", shadowOf(menu).getNextStartedActivity().getDataString());
        press(menu.aboutButton);
        AlertDialog again = dialog();
        click(again, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(again.isShowing());
    }

    @Test
    public void exitButtonAndBackKeyAskBeforeEnding() throws Exception {
        start();
        press(menu.exitButton);
        AlertDialog exit = dialog();
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        // Back shows a new dialog rather than the dismissed one, and its positive button kills the
        // process, which ShadowProcess records.
        menu.onBackPressed();
        AlertDialog back = dialog();
        assertTrue(back != exit);
        click(back, DialogInterface.BUTTON_POSITIVE);
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void trialRunsOneDayThenOffersTheBuyOnEachStart() throws Exception {
        start();
        // A first start stores pay 1 and a time string, with no prompt.
        assertEquals(1, prefs().getInt("pay", 0));
        assertNotNull(prefs().getString("time", null));
        assertNoDialog();
        menu.f().shutdown();
        // Formats a moment two days earlier, 2 x 86400000 ms, as ddMMyyyyHHmmss.
        String twoDaysAgo = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        prefs().putString("time", twoDaysAgo);
        start();
        // After that start pay is 2 and the offer shows; even after its positive button the next
        // start prompts again, and only pay 3 stops the prompt.
        assertEquals(2, prefs().getInt("pay", 0));
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        menu.f().shutdown();
        // Clears the latest-dialog record, so the next check sees only the prompt from this start.
        ShadowAlertDialog.reset();
        start();
        assertNotNull(dialog());
        menu.f().shutdown();
        ShadowAlertDialog.reset();
        prefs().putInt("pay", 3);
        start();
        assertNoDialog();
    }

    @Test
    public void buyOfferSpendsABalanceOrOpensThePaymentMethods() throws Exception {
        prefs().putInt("pay", 2);
        prefs().putInt("money", 25000);
        start();
        // With 25000 in money, the negative button spends 20000, leaving 5000, and sets pay 3.
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, prefs().getInt("pay", 0));
        assertEquals(5000, prefs().getInt("money", 0));
        menu.f().shutdown();
        prefs().putInt("pay", 2);
        // Now only 5000 is left, below the 20000 spent above, so the same button leads to another
        // channel and pay stays 2.
        start();
        AlertDialog offer = dialog();
        click(offer, DialogInterface.BUTTON_NEGATIVE);
        // Polls until the latest dialog is neither the offer nor a ProgressDialog, idling each
        // round.
        for (int i = 0; i < 500 && (dialog() == offer || dialog() instanceof android.app.ProgressDialog); i++) {
            Thread.sleep(10); // the account channel first fetches its service code
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("t\u00e0i kho\u1ea3n \u0111i\u1ec7n tho\u1ea1i"));
        assertEquals(2, prefs().getInt("pay", 0));
    }

    @Test
    public void paymentResultsUnlockOrAddToTheBalance() throws Exception {
        start();
        // A success with value 0 and SMS sets pay 3 directly, and so does one with first argument
        // 5 and value 15000.
        menu.onPaymentSuccess(1, null, 1, "Success", 0, "SMS", null, null);
        assertEquals(3, prefs().getInt("pay", 0));
        prefs().putInt("pay", 2);
        menu.onPaymentSuccess(5, null, 1, "Success", 15000, null, null, null);
        assertEquals(3, prefs().getInt("pay", 0));
        prefs().putInt("pay", 2);
        // With first argument 2, value 10000 only adds to money and pay stays 2; value 15000 with
        // first argument 3 brings it to 25000, spends 20000 and sets pay 3.
        menu.onPaymentSuccess(2, null, 1, null, 10000, null, null, null);
        assertEquals(2, prefs().getInt("pay", 0));
        assertEquals(10000, prefs().getInt("money", 0));
        menu.onPaymentSuccess(3, null, 1, null, 15000, "COUPON", null, null);
        assertEquals(3, prefs().getInt("pay", 0));
        assertEquals(5000, prefs().getInt("money", 0));
        // A failure adds nothing, even with value 50000.
        menu.onPaymentFailed(2, null, 1, null, 50000, null, null, null);
        assertEquals(5000, prefs().getInt("money", 0));
    }
}
