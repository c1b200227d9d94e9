/*
 * Robolectric tests that drive the photo editor activity through its sub-menu, Back key and buy
 * prompts. They check the files it saves and shares, the wallpaper it sets, its contest uploads to
 * StandInServer, and the balance and unlock entries it keeps in PurchaseStore. Each test gets a
 * fresh editor from open(), acts through touches and dialog clicks, and lets asynchronous work
 * finish with idle() and waitUntil() before it asserts. Dialogs are found with top(), and text
 * from the code is compared after nfc().
 */
package vn.calridor.app.funnyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.anddev.andengine.d.b.RectangularShape;
import org.anddev.andengine.d.e.a;
import org.anddev.andengine.d.e.d;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import launcher.ShadowWallpaperManager;

import standin.StandInServer;
import vn.calridor.util.crypto.PurchaseStore;

/** The editor's sub-menu, Back key and buy prompt: what leaves the editor (files, shares, uploads, payments). */
@RunWith(RobolectricTestRunner.class)
public class EditorOutputTest {
    private NewBitmapLoaded editor;
    private Touches touches;
    @Rule public TemporaryFolder uploadFolder = new TemporaryFolder();

    @BeforeClass
    public static void startServers() {
        // Started once for the class; open() resets it before every test.
        StandInServer.start();
    }

    @Before
    public void open() throws Exception {
        StandInServer.reset();
        // Registers MediaStoreProvider for the MediaStore authority; the save test polls its
        // scanned field.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.touchscreen.multitouch", true);
        // SEND_SMS is granted so the SMS payment path reaches SmsManager, and a network operator
        // is set so code that reads it gets a non-empty value.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45202");
        // These statics are set before the activity is built, so it opens on a 480x800 ARGB bitmap
        // at scale 1 with no rotation.
        FunnyphotoActivity.screenHeight = 800;
        NewBitmapLoaded.pickedImage = new PickedImage();
        NewBitmapLoaded.pickedImage.bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        NewBitmapLoaded.photoScale = 1f;
        NewBitmapLoaded.photoRotation = 0f;
        editor = Robolectric.buildActivity(NewBitmapLoaded.class).setup().get();
        // The test waits until mainScene is current before stopping editor.f(); after that, tests
        // call tick on it wherever a step needs one.
        waitUntil(() -> editor.mainScene != null && editor.f().getScene() == editor.mainScene);
        editor.f().stop();
        touches = new Touches(editor);
    }

    @After
    public void stopEngine() {
        editor.f().shutdown();
        // Cleared so that an upload folder set by one test doesn't carry into the next.
        System.clearProperty("standin.uploads");
    }

    private PurchaseStore prefs() {
        return editor.purchaseStore;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of main-looper idling plus a 10 ms sleep, about 4 seconds, giving
        // background threads time while posted UI work runs; the final assert fails the test on
        // timeout.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void press(RectangularShape button) {
        // A down and an up at the same scene point make one tap, and idling afterwards runs
        // whatever the tap posted.
        float[] p = button.convertLocalToSceneCoordinates(button.F() / 2, button.E() / 2);
        touches.send(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touches.send(MotionEvent.ACTION_UP, p[0], p[1]);
        idle();
    }

    /** The newest alert still showing, the progress dialog left out. */
    private AlertDialog top() {
        idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // ProgressDialog is a subclass of AlertDialog, hence the extra check; scanning from
            // the end returns the most recently shown dialog.
            if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    private void click(AlertDialog dialog, int which) {
        // performClick runs the button's view listener, so a listener set after show, as
        // SmsPayment sets one, is the one that runs.
        dialog.getButton(which).performClick();
        idle();
    }

    /** Opens the sub-menu and picks item i. */
    private void subMenu(int i) {
        press(editor.resetToolButton);
        // Item indices as these tests use them: 0 contest form, 1 clear all, 2 save, 3 share, 4
        // wallpaper.
        shadowOf(top()).clickOnItem(i);
        idle();
    }

    /** Lets the engine take the screen capture that saveImage asked for, and the UI thread handle the result. */
    private void capture() throws InterruptedException {
        // Waits for the progress dialog, gives editor.f() one tick of 0.02, then waits for the
        // dialog to close; isSaving must be false by then.
        waitUntil(() -> editor.progressDialog.isShowing());
        editor.f().tick(0.02f);
        waitUntil(() -> !editor.progressDialog.isShowing());
        assertFalse(editor.isSaving);
    }

    private static List<Path> files(String dir) throws Exception {
        // Files.list has to be closed, hence try-with-resources; only names starting with Screen_
        // count.
        try (Stream<Path> s = Files.list(Path.of(dir))) {
            return s.filter(p -> p.getFileName().toString().startsWith("Screen_")).collect(Collectors.toList());
        }
    }

    @Test
    public void subMenuListsItsFiveOptionsAndClearAllRemovesTheItems() throws Exception {
        // One sprite is added first so that clearing has something to remove.
        editor.spriteLayer.b(new TouchSprite(100, 100, 80, 80, editor.itemPack.getRegion(0)));
        press(editor.resetToolButton);
        AlertDialog menu = top();
        assertEquals(editor.getString(R.string.LS_MENU), shadowOf(menu).getTitle().toString());
        // The items must equal the LS_SUB_MENU_OPTIONS array in order, which fixes the indices
        // that subMenu relies on.
        assertEquals(Arrays.asList(editor.getResources().getTextArray(R.array.LS_SUB_MENU_OPTIONS)), Arrays.asList(shadowOf(menu).getItems()));
        shadowOf(menu).clickOnItem(1);
        editor.f().tick(0.02f);
        assertEquals(0, editor.spriteLayer.j());
    }

    @Test
    public void saveWritesTheCaptureIntoTheSaveFolderScansItAndSaysWhere() throws Exception {
        subMenu(2);
        capture();
        List<Path> saved = files(MediaStorage.getDefaultDir());
        assertEquals(1, saved.size());
        // Scanning happens after the write, so the test waits for MediaStoreProvider to record
        // this exact path.
        waitUntil(() -> saved.get(0).toString().equals(MediaStoreProvider.scanned));
        assertEquals("Ảnh vừa được lưu: " + saved.get(0), toast());
    }

    @Test
    public void aFailedCaptureSaysSoAndEndsTheSaving() throws Exception {
        File folder = new File(MediaStorage.getDefaultDir());
        // A plain file with the folder's name makes the write fail, so the toast names the folder
        // and the Screen_ prefix.
        assertTrue(folder.delete() && folder.createNewFile()); // a file where the folder should be
        subMenu(2);
        capture();
        assertTrue(toast().startsWith("Đã xảy ra lỗi, Lưu ảnh thất bại: " + folder + "/Screen_"));
    }

    @Test
    public void shareOffersTheCaptureToAnAppChosenFromTheList() throws Exception {
        subMenu(3);
        capture();
        // Started for a result as a chooser wrapping the ACTION_SEND; its stream must point at the
        // capture in the temp directory.
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(editor.getString(R.string.LS_CHOOSE_ONE_TITLE), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(editor.getString(R.string.LS_MAIL_SUBJECT), send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(files(MediaStorage.getTempDirectoryPath()).get(0).toString(), stream.getPath());
    }

    @Test
    public void wallpaperGetsTheCaptureScaledToTheScreenAndAMissingFileEndsTheSaving() throws Exception {
        subMenu(4);
        capture();
        DisplayMetrics screen = editor.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, ShadowWallpaperManager.getBitmap().getWidth());
        assertEquals(screen.heightPixels, ShadowWallpaperManager.getBitmap().getHeight());
        // isSaving is set by hand because setWallpaper is called directly here; a missing file
        // must show a toast and clear the flag.
        editor.isSaving = true;
        editor.setWallpaper(MediaStorage.getTempDirectoryPath() + "/gone.jpeg");
        assertEquals("Không tồn tại ảnh!", toast());
        assertFalse(editor.isSaving);
    }

    /** Opens the contest form from the sub-menu, fills it and sends it. */
    private AlertDialog sendForm(String phone, String email) throws InterruptedException {
        subMenu(0);
        AlertDialog form = top();
        ((EditText) form.findViewById(R.id.editTextPhoneNumber)).setText(phone);
        ((EditText) form.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) form.findViewById(R.id.editTextContent)).setText("Cả nhà đi chơi");
        Spinner categories = form.findViewById(R.id.spinner1);
        // The categories arrive from StandInServer after the form opens, hence the wait for three
        // entries.
        waitUntil(() -> categories.getCount() == 3);
        assertEquals("[Ảnh vui, Gia đình, Thú cưng]", Arrays.toString(new Object[] {categories.getItemAtPosition(0),
                categories.getItemAtPosition(1), categories.getItemAtPosition(2)}));
        // Position 1, "Gia đình", goes out as category_id=2, as the upload test checks.
        categories.setSelection(1);
        idle();
        click(form, DialogInterface.BUTTON_NEUTRAL);
        return form;
    }

    @Test
    public void contestUploadSendsThePhotoWithTheFormAndOpensTheResultPage() throws Exception {
        Path uploads = uploadFolder.getRoot().toPath();
        // Points the upload folder at a temporary one so the test can read what arrived;
        // stopEngine clears the property.
        System.setProperty("standin.uploads", uploads.toString());
        sendForm("0901234567", "an@example.vn");
        capture();
        // Sending keeps the phone and email in PurchaseStore.
        assertEquals("0901234567", prefs().getString("phone", ""));
        assertEquals("an@example.vn", prefs().getString("email", ""));
        try (Stream<Path> s = Files.list(uploads)) {
            // Each upload leaves a .jpeg with a .jpeg.txt beside it that holds the form fields,
            // one per line.
            Path form = s.filter(p -> p.toString().endsWith(".jpeg.txt")).findFirst().get();
            assertEquals("tel=0901234567\nemail=an@example.vn\ncategory_id=2\ndescription=Cả nhà đi chơi\n", Files.readString(form));
            assertTrue(Files.size(Path.of(form.toString().replaceFirst("\\.txt$", ""))) > 0);
        }
        assertEquals("Bạn vừa upload ảnh thành công!", toast());
        Intent page = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The result page opened afterwards ends with the email from the form.
        assertEquals("http://pictures.example/index/user/an@example.vn", page.getDataString());
    }

    @Test
    public void theFormOpensWhileItsCategoriesAreStillOnTheirWay() throws Exception {
        press(editor.resetToolButton);
        shadowOf(top()).clickOnItem(0);
        // Looked up right after the item click, before waitUntil gives any more time.
        Spinner categories = ShadowDialog.getLatestDialog().findViewById(R.id.spinner1);
        assertNull(categories.getAdapter()); // the UI thread did not wait for the server
        waitUntil(() -> categories.getCount() == 3);
    }

    @Test
    public void theUploadKeepsThePhoneEmailAndDescriptionOutOfTheLog() throws Exception {
        sendForm("0901234567", "an@example.vn");
        capture();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // (?s) lets . match line breaks, so messages spanning several lines are searched too;
            // String.valueOf keeps a null message from failing the match.
            assertFalse(item.msg, String.valueOf(item.msg).matches("(?s).*(0901234567|an@example.vn|Cả nhà).*"));
        }
    }

    @Test
    public void anEmptyEmailIsCaughtBeforeSendingAndOkReopensTheForm() throws Exception {
        AlertDialog form = sendForm("0901234567", "");
        AlertDialog alert = top();
        assertEquals("Số điện thoại hoặc email bị trống!", nfc(shadowOf(alert).getTitle()));
        // Validation stops before any capture starts, so isSaving stays false.
        assertFalse(editor.isSaving);
        click(alert, DialogInterface.BUTTON_POSITIVE);
        // OK opens a new form dialog instead of showing the old one again, and the category
        // spinner identifies it.
        assertNotSame(form, top());
        assertTrue(top().findViewById(R.id.spinner1) instanceof Spinner);
    }

    @Test
    public void aRefusedUploadSaysTheServerIsBusy() throws Exception {
        sendForm("0901234567", "an@example.vn");
        // Changed after the form is sent but before capture, and the upload carries category 9 and
        // is refused.
        editor.categoryId = 9; // a category the server does not hold
        capture();
        assertEquals("Server đang bận. Quá trình gửi ảnh thất bại!", toast());
        // A refused upload opens no result page.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backKeyOffersTheContestAndItsExitAsksToSaveBeforeLeaving() throws Exception {
        // First Back: OK opens the contest form. Second Back: the negative button asks whether to
        // save, and OK saves one capture. Third Back: negative twice leaves without saving,
        // finishes the editor and starts FunnyphotoActivity.
        editor.onBackPressed();
        click(top(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog form = top();
        assertTrue(form.findViewById(R.id.spinner1) instanceof Spinner);
        form.dismiss();
        editor.onBackPressed();
        click(top(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Bạn có muốn lưu lại ảnh vừa căn chỉnh không ?", nfc(shadowOf(top()).getMessage()));
        click(top(), DialogInterface.BUTTON_POSITIVE);
        capture();
        assertEquals(1, files(MediaStorage.getDefaultDir()).size());
        editor.onBackPressed();
        click(top(), DialogInterface.BUTTON_NEGATIVE);
        click(top(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        assertEquals(FunnyphotoActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** Touches a locked stamp of stamp pack 1 onto the photo, which offers the pack. */
    private AlertDialog offerStampPack() {
        press(editor.stampTabButton);
        // Touches tab 1, then the first stamp of its panel, then the photo at (40, 300) with a
        // down event only; top() idles before it looks.
        touch((a) editor.stampPanel.tabBar.a(1));
        touch((d) editor.stampPanel.tabPanels.get(1).a(0));
        touches.send(MotionEvent.ACTION_DOWN, 40, 300);
        return top();
    }

    private void touch(RectangularShape s) {
        // Unlike press, no up event follows.
        float[] p = s.convertLocalToSceneCoordinates(s.F() / 2, s.E() / 2);
        touches.send(MotionEvent.ACTION_DOWN, p[0], p[1]);
        idle();
    }

    @Test
    public void aBalanceOf20000OrMoreBuysTheAppOrTheOfferedPackAtOnce() throws Exception {
        // Each purchase here costs 20000: 45000 falls to 25000 after the app and to 5000 after the
        // pack, while pay goes from 2 to 3.
        prefs().putInt("pay", 2);
        prefs().putInt("money", 45000);
        press(editor.stampTabButton);
        touch((d) editor.stampPanel.tabPanels.get(0).a(4));
        // In these prompts the negative button is the one that buys.
        click(top(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, prefs().getInt("pay", 0));
        assertEquals(25000, prefs().getInt("money", 0));
        press(editor.stampTabButton);
        click(offerStampPack(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("pack_stamp_1", false));
        assertEquals(5000, prefs().getInt("money", 0));
        assertEquals(0, ((a) editor.stampPanel.tabBar.a(1)).getCurrentTileIndex());
    }

    /** Under 20000 the offer's OK goes to the first channel, the SMS confirm. */
    private AlertDialog smsConfirm() throws InterruptedException {
        // 5000 is below the 20000 a purchase takes, so the offer goes to the SMS confirm instead
        // of paying from the balance.
        prefs().putInt("money", 5000);
        click(offerStampPack(), DialogInterface.BUTTON_NEGATIVE);
        // The neutral text "Khác" marks SmsPayment's confirm dialog with its Other button.
        waitUntil(() -> top() != null && top().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString().equals("Khác"));
        return top();
    }

    @Test
    public void anSmsSentForTheOfferedPackUnlocksIt() throws Exception {
        // OK goes through SendClickListener to SmsManager. The pack stays locked until the sent
        // PendingIntent fires with RESULT_OK, which SentReceiver reports as success.
        click(smsConfirm(), DialogInterface.BUTTON_POSITIVE);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertFalse(prefs().getBoolean("pack_stamp_1", false));
        sms.getSentIntent().send(Activity.RESULT_OK);
        waitUntil(() -> FunnyphotoActivity.getBoolean(prefs(), "pack_stamp_1"));
        assertEquals(0, ((a) editor.stampPanel.tabBar.a(1)).getCurrentTileIndex());
    }

    @Test
    public void underThatTheOfferedPackIsPaidForAndTheResultUnlocksIt() throws Exception {
        click(smsConfirm(), DialogInterface.BUTTON_NEUTRAL);
        AlertDialog chooser = top();
        // Chosen by its label, so a change in the order of payment methods doesn't break the test.
        shadowOf(chooser).clickOnItem(Arrays.asList(shadowOf(chooser).getItems()).indexOf("Thẻ qplay"));
        AlertDialog coupon = top();
        ((EditText) coupon.findViewById(R.id.txt_coupon_code)).setText("abc123");
        // The expected 5000 is the earlier 5000 plus the 20000 given to acceptNext, less the 20000
        // a purchase costs.
        StandInServer.acceptNext("coupon", 20000);
        click(coupon, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> FunnyphotoActivity.getBoolean(prefs(), "pack_stamp_1"));
        assertEquals(5000, prefs().getInt("money", 0));
        assertEquals(0, ((a) editor.stampPanel.tabBar.a(1)).getCurrentTileIndex());
    }

    private String toast() {
        return nfc(ShadowToast.getTextOfLatestToast());
    }

    /** The code writes its Vietnamese with combining marks. */
    private static String nfc(CharSequence text) {
        // NFC joins each base letter and its combining mark into one character, so the text
        // compares in composed form.
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
