/*
 * Drives the photo editor activity under Robolectric with synthetic touches and checks the scene
 * graph, modes and purchase prompts that result. Each test sets the statics the editor reads on
 * creation: screen height, picked bitmap, scale and rotation. It then calls open, which builds the
 * activity and waits on the real clock until the engine's update thread has swapped in the main
 * scene. open then stops the engine, so a later tick happens only when a test calls tick. Touches
 * turns coordinates into MotionEvents for the editor, and the touch, press and stroke helpers wrap
 * it; the engine is shut down after every test.
 */
package vn.calridor.app.funnyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.anddev.andengine.d.b.RectangularShape;
import org.anddev.andengine.d.b.c;
import org.anddev.andengine.d.e.a;
import org.anddev.andengine.d.e.d;
import org.anddev.andengine.opengl.c.a.a.a_2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The editor as the menu opens it: the picked photo in NewBitmapLoaded's static fields, then the activity. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Created fresh by open in each test; it stays null when a test fails before open, which is
     * why stopEngine checks it.
     */
    private NewBitmapLoaded editor;
    /**
     * Bound to the current editor by open, so every touch helper needs open to have run first.
     */
    private Touches touches;

    @Before
    public void screen() {
        // These statics outlive a test within one JVM, so they are reset before each one; a test
        // may still override the height after this and before open.
        FunnyphotoActivity.screenHeight = 800;
        NewBitmapLoaded.currentSpriteIndex = -2;
        // Set before open builds the activity, so anything the editor asks the package manager
        // during creation already sees multitouch as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.hardware.touchscreen.multitouch", true);
    }

    @After
    public void stopEngine() {
        if (editor != null) {
            // Shuts down the engine that open started, so its update thread does not run on into
            // the next test.
            editor.f().shutdown();
        }
    }

    /** Opens the editor on a w x h photo, waits for the update thread to build the scene, then ticks by hand. */
    private void open(int w, int h, float scale, float rotation) throws Exception {
        // The editor reads its photo from these statics, as the menu leaves them, so they must be
        // set before buildActivity.
        NewBitmapLoaded.pickedImage = new PickedImage();
        NewBitmapLoaded.pickedImage.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        NewBitmapLoaded.photoScale = scale;
        NewBitmapLoaded.photoRotation = rotation;
        // setup runs create, start and resume, but the scene is built later on the engine's update
        // thread, hence the wait below.
        editor = Robolectric.buildActivity(NewBitmapLoaded.class).setup().get();
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round,
        // until mainScene exists and is the engine's current scene.
        for (int i = 0; i < 500 && (editor.mainScene == null || editor.f().getScene() != editor.mainScene); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails here if the scene never appeared within the polling limit.
        assertSame(editor.mainScene, editor.f().getScene());
        // With the engine stopped, animations advance only through explicit tick calls, which
        // keeps every asserted value exact.
        editor.f().stop();
        touches = new Touches(editor);
    }

    private void open() throws Exception {
        open(480, 800, 1f, 0f);
    }

    private void touch(float x, float y, int action) {
        touches.send(action, x, y);
    }

    private void touch(RectangularShape s, int action) {
        // Converts the local point (F()/2, E()/2) to scene coordinates, so the touch lands on that
        // point wherever the shape has been moved or turned.
        float[] p = s.convertLocalToSceneCoordinates(s.F() / 2, s.E() / 2);
        touch(p[0], p[1], action);
    }

    private void press(RectangularShape s) {
        // Down then up at one point, then the looper is idled so any work the release posts has
        // run before the caller asserts.
        touch(s, MotionEvent.ACTION_DOWN);
        touch(s, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void stroke(float... xy) {
        touches.stroke(xy);
    }

    private static d item(StampPanel panel, int index) {
        // Reads a child of the selected tab's page only, so a caller wanting another page must
        // switch tabs first.
        return (d) panel.tabPanels.get(panel.selectedIndex).a(index);
    }

    private void placeStamp(int index) {
        // Leaves one stamp placed at (40, 300): open the stamp tab, pick the item, then a
        // one-point stroke on the photo.
        press(editor.stampTabButton);
        press(item(editor.stampPanel, index));
        stroke(40, 300);
    }

    private org.anddev.andengine.opengl.c.a.a.a.c frameSource() {
        // Goes from frameLayer's first child to its atlas and takes the first placement's source;
        // it assumes the layer has a child and the atlas at least one placement.
        a_2 atlas = (a_2) ((d) editor.frameLayer.a(0)).K().f();
        return atlas.getPlacements().get(0).source();
    }

    private String frameShown() {
        // Reads the private assetPath of that source, so tests compare frames by asset path rather
        // than by pixels.
        return ReflectionHelpers.getField(frameSource(), "assetPath");
    }

    private Dialog dialog() {
        // Idles first so a dialog posted by the last touch is shown; ShadowDialog keeps the latest
        // one, so an unchanged result means no new dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loadShowsThePhotoAtItsFitScaleAndRotationWithTheSideMenuAndPanels() throws Exception {
        // With a 240x400 photo, the asserted 120 and 200 are half its width and height, and scale
        // 2 and rotation 90 come back unchanged.
        open(240, 400, 2f, 90f);
        assertEquals(120f, editor.photoSprite.e(), 0f);
        assertEquals(200f, editor.photoSprite.f(), 0f);
        assertEquals(2f, editor.photoSprite.h(), 0f);
        assertEquals(90f, editor.photoSprite.g(), 0f);
        // Child counts of the side menu, tab bars and first pages show that every panel was built,
        // including those not yet shown.
        assertEquals(7, editor.sideMenu.j());
        assertEquals(3, editor.stampPanel.tabBar.j());
        assertEquals(3, editor.frameList.tabBar.j());
        assertEquals(4, editor.packBar.tabPanels.get(0).j());
        assertEquals(10, editor.editScene.tabPanels.get(0).j());
        // The first built-in frame is on from the start, and mode 5 is the starting mode, the same
        // one that two presses on the frame tab return to.
        assertEquals("gfx/frame/frm01.png", frameShown());
        assertEquals(5, editor.currentMode);
    }

    @Test
    public void thePhotoMovesZoomsAndRotatesByTouch() throws Exception {
        open(240, 400, 2f, 0f);
        // A one-finger drag of (20, 30) takes the asserted values from (120, 200) to (140, 230).
        stroke(240, 400, 260, 430);
        assertEquals(140f, editor.photoSprite.e(), 0f);
        assertEquals(230f, editor.photoSprite.f(), 0f);
        touch(240, 400, MotionEvent.ACTION_DOWN);
        // The second pointer goes down 100 px from the first; its index 1 sits in bits 8 and up of
        // the action, as MotionEvent packs it.
        touches.send(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 240, 400, 340, 400);
        // Spreading the fingers to 150 px multiplies the value by 150/100, from 2 to 3.
        touches.send(MotionEvent.ACTION_MOVE, 240, 400, 390, 400);
        assertEquals(3f, editor.photoSprite.h(), 0.001f);
        // With the second finger at (240, 500) the distance is 100 again, so the value drops back
        // to 2, and the line between the fingers turns from horizontal to vertical, a 90 degree
        // change.
        touches.send(MotionEvent.ACTION_MOVE, 240, 400, 240, 500);
        assertEquals(2f, editor.photoSprite.h(), 0.001f);
        assertEquals(90f, editor.photoSprite.g(), 0.01f);
    }

    @Test
    public void theArrowSlidesTheSideMenuOutAndBack() throws Exception {
        open();
        // One press and half a second of ticks move the menu to 400 and the arrow to 180; a second
        // press brings them back to 300 and 0.
        press(editor.flipButton);
        editor.f().tick(0.5f);
        assertEquals(400f, editor.sideMenu.e(), 0f);
        assertEquals(180f, editor.flipButton.g(), 0f);
        press(editor.flipButton);
        editor.f().tick(0.5f);
        assertEquals(300f, editor.sideMenu.e(), 0f);
        assertEquals(0f, editor.flipButton.g(), 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void frameTabLaysTheChosenFrameOverThePhoto() throws Exception {
        open();
        press(editor.frameTabButton);
        assertEquals(6, editor.currentMode);
        press(item(editor.frameList, 2));
        assertEquals("gfx/frame/frm03.png", frameShown());
        assertFalse(frameSource().a(Bitmap.Config.ARGB_8888).isRecycled()); // a 480x800 frame needs no scaling
        // Switches to the second tab and unlocks pack_frame_1 in the purchase store before
        // picking, so the frame loads from the shop folder instead of offering a purchase.
        press((a) editor.frameList.tabBar.a(1));
        editor.purchaseStore.putBoolean("pack_frame_1", true);
        press(item(editor.frameList, 1));
        assertEquals("shop/frame01/frm02.png", frameShown());
    }

    @Test
    public void stampTabPlacesAStampThatDragsWithTheFinger() throws Exception {
        open();
        press(editor.stampTabButton);
        press(item(editor.stampPanel, 0));
        // While the finger is down the editor is in mode 4 and h() reads 1.2; after the lift it
        // reads 1 and the mode is 1.
        touch(40, 300, MotionEvent.ACTION_DOWN);
        assertEquals(4, editor.currentMode);
        assertEquals(1.2f, editor.placedStamp.h(), 0f);
        touch(200, 300, MotionEvent.ACTION_MOVE);
        touch(200, 300, MotionEvent.ACTION_UP);
        assertEquals(1, editor.spriteLayer.j());
        assertSame(editor.placedStamp, editor.spriteLayer.a(0));
        // e() plus half of F() lands on 200, the x where the finger lifted.
        assertEquals(200f, editor.placedStamp.e() + editor.placedStamp.F() / 2, 0.001f);
        assertEquals(1f, editor.placedStamp.h(), 0f);
        assertEquals(1, editor.currentMode);
    }

    @Test
    public void brushTabDrawsAStrokeThatBecomesAnItem() throws Exception {
        open();
        press(editor.brushTabButton);
        // Choosing the first brush pack and the first bottom-bar button sets brushScale to 2.5.
        press(item(editor.packBar, 0));
        press((d) ((c) ReflectionHelpers.getField(editor.packBar, "bottomBar")).a(0));
        assertEquals(2.5f, editor.brushScale, 0f);
        // The three-point stroke adds one TouchSprite to spriteLayer, leaves every drawLayer child
        // reporting a() false, and three 0.02 s ticks then empty drawLayer.
        stroke(100, 200, 200, 200, 300, 260);
        assertEquals(1, editor.spriteLayer.j());
        assertTrue(editor.spriteLayer.a(0) instanceof TouchSprite);
        for (int i = 0; i < editor.drawLayer.j(); i++) {
            assertFalse(editor.drawLayer.a(i).a());
        }
        for (int i = 0; i < 3; i++) {
            editor.f().tick(0.02f);
        }
        assertEquals(0, editor.drawLayer.j());
    }

    @Test
    public void penTabDrawsWithTheChosenTypeAndWidth() throws Exception {
        open();
        press(editor.penTabButton);
        // On the pen page, editScene's frameBar and filterBar fields hold the pen types and the
        // widths.
        c types = ReflectionHelpers.getField(editor.editScene, "frameBar");
        c widths = ReflectionHelpers.getField(editor.editScene, "filterBar");
        press(item(editor.editScene, 1));
        press((a) types.a(1));
        press((d) widths.a(0));
        // The pressed type button still shows tile 1 after its release.
        assertEquals(1, ((a) types.a(1)).getCurrentTileIndex());
        stroke(100, 200, 150, 260, 200, 300);
        // path bounds 100..175 grown by the 13.5 wide pen of width button 0, plus one pixel
        assertEquals(89f, ((d) editor.spriteLayer.m()).F(), 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void transformModeSelectsDragsAndTheHeldBarButtonsRotateAndZoom() throws Exception {
        open();
        // placeStamp leaves the stamp tab open; a second press on the tab puts the editor in mode
        // 0, where a held touch on the stamp selects it.
        placeStamp(0);
        press(editor.stampTabButton);
        assertEquals(0, editor.currentMode);
        TouchSprite stamp = editor.placedStamp;
        touch(stamp, MotionEvent.ACTION_DOWN);
        // The touch is held for 350 ms of looper time before the selection is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertTrue(editor.hasSelection());
        float x = stamp.e();
        float[] p = stamp.convertLocalToSceneCoordinates(stamp.F() / 2, stamp.E() / 2);
        // Dragging 50 px right from the stamp's centre moves e() by exactly 50.
        touch(p[0] + 50, p[1], MotionEvent.ACTION_MOVE);
        touch(p[0] + 50, p[1], MotionEvent.ACTION_UP);
        assertEquals(x + 50, stamp.e(), 0.001f);
        d rotate = ReflectionHelpers.getField(editor, "rotateCounterClockwiseButton");
        // Holding rotate for 100 ms turns the stamp past -9; after the release another 100 ms
        // leaves the angle unchanged, so the turning stops with the up.
        touch(rotate, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(rotate, MotionEvent.ACTION_UP);
        float angle = stamp.g();
        assertTrue(angle < -9f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(angle, stamp.g(), 0f);
        d zoom = ReflectionHelpers.getField(editor, "zoomInButton");
        // Holding zoom in for 100 ms raises h() above 1.1.
        touch(zoom, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(zoom, MotionEvent.ACTION_UP);
        assertTrue(stamp.h() > 1.1f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hitTestFindsTheTopmostItemUnderItsRotation() throws Exception {
        open();
        // Two 80x80 items at x 100 and 150 overlap between 150 and 180; x 170 lies in both and
        // gives 1, so the item added later wins.
        editor.spriteLayer.b(new TouchSprite(100, 100, 80, 80, editor.itemPack.getRegion(0)));
        editor.spriteLayer.b(new TouchSprite(150, 100, 80, 80, editor.itemPack.getRegion(1)));
        assertEquals(0, editor.spriteIndexAt(120, 140));
        assertEquals(1, editor.spriteIndexAt(170, 140));
        assertEquals(-1, editor.spriteIndexAt(300, 140));
        // (160, 105) lies inside both boxes while they are unturned; after item 1 is turned, the
        // hit falls through to item 0.
        editor.spriteLayer.a(1).b(45f);
        assertEquals(0, editor.spriteIndexAt(160, 105));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTouchOnTheLastRowOfTheHitMapOnATallerScreenSelectsNothing() throws Exception {
        // Raised before open so the editor is created with it; y 800.5 then lies just past the 800
        // used elsewhere.
        FunnyphotoActivity.screenHeight = 1000;
        open();
        // Reset puts the editor in mode 0 first, as tabsSwitch shows, so the touch goes to
        // selection.
        press(editor.resetTouchButton);
        touch(240, 800.5f, MotionEvent.ACTION_DOWN);
        assertFalse(editor.hasSelection());
    }

    @Test
    public void aCopyOfAMovedItemLeavesTheItemsOwnTransform() throws Exception {
        open();
        TouchSprite item = new TouchSprite(0, 0, 80, 80, editor.itemPack.getRegion(0));
        // Taking copy() after the move keeps x 100 in the copy, and a further moveBy(10, 0) on the
        // original still starts from (100, 50).
        item.moveBy(100, 50);
        assertEquals(100f, item.copy().e(), 0f);
        item.moveBy(10, 0);
        assertEquals(110f, item.e(), 0f);
        assertEquals(50f, item.f(), 0f);
    }

    @Test
    public void tabsSwitchTheModeThePanelAndTheWobblingButton() throws Exception {
        open();
        press(editor.frameTabButton);
        // After 0.1 s of ticks the frame button's g() is no longer 0, and the first frame page is
        // shown.
        editor.f().tick(0.1f);
        assertTrue(editor.frameTabButton.g() != 0f);
        assertTrue(editor.frameList.tabPanels.get(0).a());
        // Switching to stamps sets mode and modeCode to 1, clears tabSelected[0], swaps the shown
        // page and puts the frame button's g() back to 0.
        press(editor.stampTabButton);
        assertEquals(1, editor.currentMode);
        assertEquals(1, editor.modeCode);
        assertFalse(editor.tabSelected[0]);
        assertFalse(editor.frameList.tabPanels.get(0).a());
        assertTrue(editor.stampPanel.tabPanels.get(0).a());
        assertEquals(0f, editor.frameTabButton.g(), 0f);
        // deleteButton is a touch area in mode 0 and is removed once the pen tab sets modeCode 3.
        Object bottomBarButton = ReflectionHelpers.getField(editor, "deleteButton");
        press(editor.stampTabButton);
        assertEquals(0, editor.currentMode);
        assertTrue(editor.mainScene.getTouchAreas().contains(bottomBarButton));
        press(editor.penTabButton);
        assertEquals(3, editor.modeCode);
        assertFalse(editor.mainScene.getTouchAreas().contains(bottomBarButton));
        // Reset returns to mode 0 and modeCode 1 and hides the pen page.
        press(editor.resetTouchButton);
        assertEquals(0, editor.currentMode);
        assertEquals(1, editor.modeCode);
        assertFalse(editor.editScene.tabPanels.get(0).a());
        press(editor.frameTabButton);
        press(editor.frameTabButton);
        assertEquals(5, editor.currentMode);
    }

    @Test
    public void afterTheTrialLaterBuiltInItemsAndUnboughtPacksOfferAPurchase() throws Exception {
        // pay 2 is stored before open, the value the menu test shows after the trial ends.
        FunnyphotoActivity.getPrefs(RuntimeEnvironment.getApplication()).putInt("pay", 2);
        open();
        press(editor.stampTabButton);
        // The built-in stamp tab shows tile 0 and the pack tab tile 1.
        assertEquals(0, ((a) editor.stampPanel.tabBar.a(0)).getCurrentTileIndex());
        assertEquals(1, ((a) editor.stampPanel.tabBar.a(1)).getCurrentTileIndex());
        // Item 4 of the built-in page offers a purchase and starts no drag, while item 3 still
        // starts a drag, so the paid items begin at index 4.
        touch(item(editor.stampPanel, 4), MotionEvent.ACTION_DOWN);
        Dialog offer = dialog();
        assertTrue(offer.isShowing());
        assertNull(editor.stampPanel.draggedStamp);
        offer.dismiss();
        touch(item(editor.stampPanel, 3), MotionEvent.ACTION_DOWN);
        // The latest dialog is still the dismissed offer, so no new dialog was created.
        assertSame(offer, dialog());
        assertSame(item(editor.stampPanel, 3), editor.stampPanel.draggedStamp);
        // On the pack tab, picking an item and touching the photo shows a fresh offer and places
        // nothing.
        touch((a) editor.stampPanel.tabBar.a(1), MotionEvent.ACTION_DOWN);
        touch(item(editor.stampPanel, 0), MotionEvent.ACTION_DOWN);
        touch(40, 300, MotionEvent.ACTION_DOWN);
        // The left argument is evaluated before the assignment, so the old offer is compared with
        // the new one and the new one is kept for dismissing.
        assertNotSame(offer, offer = dialog());
        assertEquals(0, editor.spriteLayer.j());
        offer.dismiss();
        press(editor.frameTabButton);
        // Frame item 4 on the first tab offers a purchase too.
        press(item(editor.frameList, 4));
        assertNotSame(offer, offer = dialog());
        offer.dismiss();
        // On the third frame tab the first item also offers, and the frame shown stays the default
        // frm01.
        press((a) editor.frameList.tabBar.a(2));
        press(item(editor.frameList, 0));
        assertNotSame(offer, dialog());
        assertEquals("gfx/frame/frm01.png", frameShown());
    }
}
