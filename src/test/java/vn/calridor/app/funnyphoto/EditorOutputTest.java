package vn.calridor.app.funnyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.anddev.andengine.d.e.a;
import org.anddev.andengine.d.e.d;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import vn.calridor.util.crypto.PurchaseStore;

/** The editor's sub-menu, Back key and buy prompt: what leaves the editor (files, shares, uploads, payments). */
@RunWith(RobolectricTestRunner.class)
public class EditorOutputTest {
    private NewBitmapLoaded editor;

    /** The device's media store as far as the scan needs it: it keeps each scanned path. */
    public static class ScanProvider extends ContentProvider {
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            return new Bundle();
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void startServers() {
        StandInServer.start();
    }

    @Before
    public void open() throws Exception {
        StandInServer.reset();
        Robolectric.setupContentProvider(ScanProvider.class, MediaStore.AUTHORITY);
        FunnyphotoActivity.screenHeight = 800;
        NewBitmapLoaded.pickedImage = new PickedImage();
        NewBitmapLoaded.pickedImage.bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        NewBitmapLoaded.screenCenterX = 1f;
        NewBitmapLoaded.screenCenterY = 0f;
        editor = Robolectric.buildActivity(NewBitmapLoaded.class).setup().get();
        waitUntil(() -> editor.mainScene != null && editor.f().getScene() == editor.mainScene);
        editor.f().stop();
    }

    @After
    public void stopEngine() {
        editor.f().shutdown();
    }

    private PurchaseStore prefs() {
        return editor.purchaseStore;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void press(d button) {
        float[] p = button.convertLocalToSceneCoordinates(button.F() / 2, button.E() / 2);
        editor.f().touch(p[0], p[1], MotionEvent.ACTION_DOWN);
        editor.f().touch(p[0], p[1], MotionEvent.ACTION_UP);
        idle();
    }

    /** The newest alert still showing, the progress dialog left out. */
    private AlertDialog top() {
        idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog)) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** Opens the sub-menu and picks item i. */
    private void subMenu(int i) {
        press(editor.resetToolButton);
        shadowOf(top()).clickOnItem(i);
        idle();
    }

    /** Lets the engine take the screen capture that saveImage asked for, and the UI thread handle the result. */
    private void capture() throws InterruptedException {
        waitUntil(() -> editor.progressDialog.isShowing());
        editor.f().tick(0.02f);
        waitUntil(() -> !editor.progressDialog.isShowing());
        assertFalse(editor.isSaving);
    }

    private static List<Path> files(String dir) throws Exception {
        try (Stream<Path> s = Files.list(Path.of(dir))) {
            return s.filter(p -> p.getFileName().toString().startsWith("Screen_")).collect(Collectors.toList());
        }
    }

    @Test
    public void subMenuListsItsFiveOptionsAndClearAllRemovesTheItems() throws Exception {
        editor.spriteLayer.b(new TouchSprite(100, 100, 80, 80, editor.itemPack.getRegion(0)));
        press(editor.resetToolButton);
        AlertDialog menu = top();
        assertEquals(editor.getString(R.string.LS_MENU), shadowOf(menu).getTitle().toString());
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
        waitUntil(() -> saved.get(0).toString().equals(ScanProvider.scanned));
        assertEquals("Ảnh vừa được lưu: " + saved.get(0), ShadowToast.getTextOfLatestToast());
    }
}
