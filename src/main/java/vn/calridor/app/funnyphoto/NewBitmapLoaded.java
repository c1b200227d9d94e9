/*
 * Runs a photo-decorating editor. The picked photo becomes a movable sprite. Stamps, frames, brush
 * strokes and pen paths are added as further sprites on spriteLayer, where they can be selected,
 * dragged, pinched, zoomed, rotated, flipped and deleted. Engine callbacks a(), b(), c() and d()
 * build the engine, the background texture and a loading scene; createEditorScene then builds the
 * editor from what loadTextures has loaded. Touches go through a(scene, event), which routes on
 * currentMode, and handleSceneTouch, which routes on modeCode and touchState; results are captured
 * to a file, set as wallpaper or uploaded, and locked packs are unlocked through the payment
 * callbacks.
 */
package vn.calridor.app.funnyphoto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.FloatMath;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Stack;

import org.anddev.andengine.d.c_2;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import vn.calridor.app.funnyphoto.sprite.SpriteSheet;
import vn.calridor.util.dialog.PaymentListener;
import vn.calridor.util.dialog.ProgressPaymentManager;
import vn.calridor.util.overlay.AppConfig;
import vn.calridor.util.crypto.CipherDataException;
import vn.calridor.util.crypto.PurchaseStore;

/**
 * The PaymentListener callbacks answer startPurchase, which leaves the purchase target in
 * buyTarget and buyIndex for onPaymentSuccess to read.
 */
public class NewBitmapLoaded extends LayoutGameActivity implements org.anddev.andengine.d.c.d, PaymentListener {
	/**
	 * Static so the photo picked before this activity starts can be handed over; a() reads its
	 * bitmap and onDestroy recycles it and sets the field back to null.
	 */
	public static PickedImage pickedImage;
	/**
	 * photoScale and photoRotation become the photo sprite's base scale and base rotation in
	 * createEditorScene.
	 */
	public static float photoScale;
	public static float photoRotation;
	/**
	 * Index into spriteLayer of the selected sprite; any negative value means no selection, and
	 * clearSelection writes -2. Being static, it is shared by every instance of the activity.
	 */
	static int currentSpriteIndex = -2;
	/**
	 * Created by beginDragItem and moved with the finger while currentMode is 4.
	 */
	public TouchSprite placedStamp;
	public org.anddev.andengine.d.e.d flipButton;
	SpriteSheet framePack;
	SpriteSheet buttonPack;
	SpriteSheet itemPack;
	SpriteSheet stampPack1;
	SpriteSheet stampPack2;
	SpriteSheet frame01;
	SpriteSheet frame02;
	SpriteSheet koroPack;
	SpriteSheet penPack;
	public Bitmap brushBitmap;
	org.anddev.andengine.d.f.d screenCapture;
	ScreenGrabber screenGrabber;
	public org.anddev.andengine.d.b.c sideMenu;
	public PurchaseStore purchaseStore;
	TouchSprite photoSprite;
	StampPanel stampPanel;
	FrameListScene frameList;
	PackBarScene packBar;
	EditScene editScene;
	org.anddev.andengine.opengl.c.a.a.a_2 backgroundAtlas;
	org.anddev.andengine.opengl.c.c.b backgroundRegion;
	private float lastPenX;
	private float lastPenY;
	private MaskFilter penMaskFilter;
	private MaskFilter blurMaskFilter;
	private int penType;
	private float penScale;
	private int penColor;
	private org.anddev.andengine.opengl.c.c.b photoRegion;
	private org.anddev.andengine.c.a.a_2 camera;
	org.anddev.andengine.d.e.d resetToolButton;
	org.anddev.andengine.d.e.d frameTabButton;
	org.anddev.andengine.d.e.d stampTabButton;
	org.anddev.andengine.d.e.d brushTabButton;
	org.anddev.andengine.d.e.d penTabButton;
	org.anddev.andengine.d.e.d resetTouchButton;
	private org.anddev.andengine.d.e.d deleteButton;
	private org.anddev.andengine.d.e.d zoomInButton;
	private org.anddev.andengine.d.e.d zoomOutButton;
	private org.anddev.andengine.d.e.d rotateCounterClockwiseButton;
	private org.anddev.andengine.d.e.d rotateClockwiseButton;
	private org.anddev.andengine.d.e.d flipSpriteButton;
	/**
	 * The repeating zoom and rotate methods keep rescheduling only while this is false; ACTION_UP
	 * in modeCode 1 sets it back to true, which ends the loop at the next tick.
	 */
	boolean buttonReleased = true;
	private org.anddev.andengine.d.b.c bottomLayer;
	private ProgressPaymentManager paymentManager;
	org.anddev.andengine.d.e.d backgroundSprite;
	org.anddev.andengine.d.c.b loadingScene;
	org.anddev.andengine.opengl.c.a.a.a_2 arrowAtlas;
	org.anddev.andengine.opengl.c.c.b arrowRegion;
	/**
	 * Last position of the second pointer, refreshed by pinchDistance, pinchAngle and updateOrigin
	 * only when the event's d() is 1; otherwise the stored value is reused.
	 */
	float pointerX;
	float pointerY;
	/**
	 * Screen-sized off-screen bitmap that a pen path or brush stroke is painted into; startStroke
	 * and beginPath replace it with a cleared one, and flattenPath or flattenStroke crop it into a
	 * sprite.
	 */
	Bitmap strokeBitmap;
	Canvas strokeCanvas;
	org.anddev.andengine.d.b.c drawLayer;
	float strokeLastX;
	float strokeLastY;
	public ProgressDialog progressDialog;
	private Path currentPath;
	private Paint penPaint;
	private Paint edgePaint;
	private AppConfig appConfig;
	boolean menuOpen;
	boolean isSaving;
	private int buyTarget;
	int buyIndex;
	int categoryId;
	public int previousMode;
	public Bitmap photoBitmap;
	public org.anddev.andengine.d.c.b mainScene;
	public org.anddev.andengine.d.b.c frameLayer;
	public org.anddev.andengine.d.b.c spriteLayer;
	private Handler uiHandler = new Handler();
	/**
	 * True between a press and its 300 ms timer; moves over 8 px, a second finger, stroke starts
	 * and releases clear it, and onPressTimeout acts only while it is still true.
	 */
	boolean pressPending = false;
	private boolean touchEnabled = true;
	private boolean overSprite = false;
	private boolean overSelected = false;
	private boolean penStarted = false;
	private boolean dragging = false;
	/**
	 * Position of the first finger at ACTION_DOWN; tap, drag and pinch measures are all taken
	 * against it.
	 */
	PointF currentTouch = new PointF();
	PointF strokeStart = new PointF();
	PointF strokeLast = new PointF();
	PointF pinchOrigin = new PointF();
	PointF touchOrigin = new PointF();
	PointF dragPosition = new PointF();
	/**
	 * The dirty bounds start as an inverted empty rectangle (min at Integer.MAX_VALUE, max at
	 * Integer.MIN_VALUE) so the first stampTile sets them; flattenStroke tests for this emptiness
	 * and resets to it afterwards.
	 */
	int dirtyMinX = Integer.MAX_VALUE;
	int dirtyMinY = Integer.MAX_VALUE;
	int dirtyMaxX = Integer.MIN_VALUE;
	int dirtyMaxY = Integer.MIN_VALUE;
	/**
	 * Finger distance at ACTION_POINTER_DOWN, the divisor for later pinch distances.
	 */
	float pinchScale = 1.0f;
	float pinchAngleStart = 0.0f;
	private float penWidth = 20.0f;
	private float edgeWidth = 12.0f;
	/**
	 * Routes scene touches in a(scene, event): 0 goes to handleSceneTouch, 4 moves placedStamp, 5
	 * goes to photoSprite, and any other value goes to the panels picked by tabSelected.
	 */
	int currentMode = 0;
	/**
	 * Picks the tool inside handleSceneTouch: 1 selects and drags sprites, 2 stamps brush tiles, 3
	 * draws a pen path; createEditorScene starts at 6, which none of these branches handle.
	 */
	public int modeCode = 0;
	/**
	 * 0 idle, 1 one-finger drag of the selection, 2 two-finger pinch.
	 */
	int touchState = 0;
	/**
	 * Indices read in a(scene, event): 0 frameList, 1 stampPanel, 2 packBar, 3 editScene.
	 */
	boolean[] tabSelected = new boolean[5];
	/**
	 * Size factor of brush tiles; a tile is drawn 32 * brushScale pixels wide, 48 at the default
	 * 1.5.
	 */
	float brushScale = 1.5f;
	Random random = new Random();
	final org.anddev.andengine.d.a.e modifier = new org.anddev.andengine.d.a.e
	(
		null,
		-1,
		null,
		new org.anddev.andengine.d.a.k(
				new org.anddev.andengine.d.a.h(new org.anddev.andengine.d.a.j(0.25f, 1.0f, 0.8f), new org.anddev.andengine.d.a.i(0.25f, -10.0f, 10.0f)),
				new org.anddev.andengine.d.a.h(new org.anddev.andengine.d.a.j(0.25f, 0.8f, 1.0f), new org.anddev.andengine.d.a.i(0.25f, 10.0f, -10.0f)))
	);
	/**
	 * Receives ItemState records from recordDeleteUndo (mode 0), recordAddUndo (mode 1) and
	 * recordSelectionUndo (mode 2).
	 */
	private Stack undoStack = new Stack();
	private Stack redoStack = new Stack();
	/**
	 * Transform of the selected sprite as it was at selection or after the last recorded move;
	 * recordSelectionUndo stores it as the state to return to.
	 */
	ImageTransform snapshot = new ImageTransform();
	org.anddev.andengine.c.b.a_2 updateListener = new EntityUpdater(this);
	/**
	 * Maps getDownTime() of each sprite made by flattenPath or flattenStroke to the texture atlas
	 * created for that sprite.
	 */
	HashMap spriteTextures = new HashMap();
	/**
	 * Holds brushBitmap at its origin once loadBrush has run, so the preview regions stampTile
	 * cuts from it match the pixel rectangles it reads from the bitmap.
	 */
	org.anddev.andengine.opengl.c.a.a.a_2 tileAtlas = new org.anddev.andengine.opengl.c.a.a.a_2(256, 256, org.anddev.andengine.opengl.c.f.f);
	Handler progressHandler = new ProgressHandler(this);
	String phoneNumber = "";
	String photoDescription = "";
	String emailAddress = "";
	Handler uploadResultHandler = new UploadResultHandler(this);

	/**
	 * Request code matched in onActivityResult.
	 */
	private final static int INTENT_VALUE = 101;

	/**
	 * Posts an empty form to the category endpoint and hands the response to parseCategories. The
	 * network call runs on the calling thread, which is why showUploadDialog calls it from a
	 * worker thread; any failure propagates as an exception.
	 */
	static public ArrayList loadCategories() throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost("http://photo.example/index/getallphotocategories");
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		return NewBitmapLoaded.parseCategories(httpClient.execute(httpPost));
	}

	/**
	 * Calls l() on each of the six bottom-bar buttons, registers them with mainScene through
	 * a(...) and passes true to bottomLayer.a. hideBottomBar mirrors it with b(...) and false, so
	 * the two must list the same buttons.
	 */
	final void showBottomBar(){
		this.deleteButton.l();
		this.zoomInButton.l();
		this.zoomOutButton.l();
		this.rotateCounterClockwiseButton.l();
		this.rotateClockwiseButton.l();
		this.flipSpriteButton.l();
		mainScene.a((org.anddev.andengine.d.c.e) this.deleteButton);
		mainScene.a((org.anddev.andengine.d.c.e) this.zoomInButton);
		mainScene.a((org.anddev.andengine.d.c.e) this.zoomOutButton);
		mainScene.a((org.anddev.andengine.d.c.e) this.rotateCounterClockwiseButton);
		mainScene.a((org.anddev.andengine.d.c.e) this.rotateClockwiseButton);
		mainScene.a((org.anddev.andengine.d.c.e) this.flipSpriteButton);
		this.bottomLayer.a(true);
	}

	/**
	 * Called at the end of createEditorScene so the bar starts hidden until a selection shows it.
	 */
	final void hideBottomBar(){
		this.deleteButton.l();
		this.zoomInButton.l();
		this.zoomOutButton.l();
		this.rotateCounterClockwiseButton.l();
		this.rotateClockwiseButton.l();
		this.flipSpriteButton.l();
		mainScene.b((org.anddev.andengine.d.c.e) this.deleteButton);
		mainScene.b((org.anddev.andengine.d.c.e) this.zoomInButton);
		mainScene.b((org.anddev.andengine.d.c.e) this.zoomOutButton);
		mainScene.b((org.anddev.andengine.d.c.e) this.rotateCounterClockwiseButton);
		mainScene.b((org.anddev.andengine.d.c.e) this.rotateClockwiseButton);
		mainScene.b((org.anddev.andengine.d.c.e) this.flipSpriteButton);
		this.bottomLayer.a(false);
	}

	/**
	 * Loads photoBitmap into a 1024x1024 atlas at its origin, which fits because a() caps the
	 * photo at 480x800, then the arrow texture and seven sprite sheets. createEditorScene reads
	 * photoRegion, arrowRegion and these sheets, so this must run first. A failing sheet is only
	 * logged, and every sheet after it in the try stays null.
	 */
	final void loadTextures(){
		org.anddev.andengine.opengl.c.a.a.a_2 photoAtlas = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 1024, org.anddev.andengine.opengl.c.f.f);
		this.photoRegion = TextureFactory.createFromBitmap(photoAtlas, this.photoBitmap, 0, 0);
		a.h().a(photoAtlas);
		org.anddev.andengine.opengl.c.a.a.b.a("gfx/BackGround/");
		this.arrowAtlas = new org.anddev.andengine.opengl.c.a.a.a_2(128, 64, org.anddev.andengine.opengl.c.f.f);
		this.arrowRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.arrowAtlas, this, "arrow.png", 0, 0);
		a.h().a(new org.anddev.andengine.opengl.c.a_2[]{this.arrowAtlas});
		try{
			framePack = new SpriteSheet(this, "gfx/frame/", "packframe.pack");
			framePack.load();
			buttonPack = new SpriteSheet(this, "gfx/BackGround/", "packbtn.pack");
			buttonPack.load();
			koroPack = new SpriteSheet(this, "gfx/koro/", "packkoro.pack");
			koroPack.load();
			penPack = new SpriteSheet(this, "gfx/pen/", "pen.pack");
			penPack.load();
			itemPack = new SpriteSheet(this, "gfx/item/", "packitem.pack");
			itemPack.load();
			stampPack1 = new SpriteSheet(this, "shop/stamp/", "packstamp01.pack");
			stampPack1.load();
			stampPack2 = new SpriteSheet(this, "shop/stamp/", "packstamp02.pack");
			stampPack2.load();
		}catch(Exception e){
			Log.e("error loading pack", "" + e.toString());
		}
	}

	/**
	 * Unhighlights every sprite and stores the -2 no-selection index, but only when a selection
	 * exists and the layer's j() is positive; otherwise nothing changes.
	 */
	private void clearSelection(){
		if(this.hasSelection() && this.spriteLayer.j() > 0){
			for(int i=0;i<this.spriteLayer.j();i++){
				((TouchSprite) this.spriteLayer.a(i)).setHighlightVisible(false);
			}
			currentSpriteIndex = -2;
		}
	}

	/**
	 * Drops a pending long press so its timer finds nothing to do.
	 */
	private void cancelPendingTouch(){
		pressPending = false;
	}

	/**
	 * Runs when the long-press timer fires with the press still pending. It selects the sprite
	 * under the first touch, saves its transform as the base for onDragMove and enters drag state.
	 * dragging is set only when the touch was not already over the selected sprite, and
	 * touchEnabled takes the opposite value.
	 */
	private void startDragAtTouch(){
		if(pressPending){
			this.selectAt(currentTouch.x, currentTouch.y);
			this.saveSelectedTransform();
			touchState = 1;
			dragging = !overSelected;
			touchEnabled = !dragging;
		}
	}

	final void onPressTimeout(){
		if(pressPending){
			startDragAtTouch();
		}
	}

	/**
	 * Ends a pen path by turning it into a sprite through flattenPath, then passes false to a() on
	 * every drawLayer child, where extendPath put its guide lines. Nothing happens when no path is
	 * open.
	 */
	private void finishPenStroke(){
		Log.e("","pen up");
		if(this.currentPath != null){
			touchEnabled = false;
			pressPending = false;
			penStarted = false;
			this.flattenPath();
			for(int i=0;i<this.drawLayer.j();i++){
				this.drawLayer.a(i).a(false);
			}
			currentPath = null;
		}
	}

	/**
	 * The positive button leads to RetrySaveClickListener and the negative one to
	 * ExitToMainClickListener.
	 */
	final void showSaveCroppedDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Ba\u0323n co\u0301 mu\u00f4\u0301n l\u01b0u la\u0323i a\u0309nh v\u01b0\u0300a c\u0103n chi\u0309nh kh\u00f4ng ?");
		builder.setPositiveButton("L\u01b0u a\u0309nh", new RetrySaveClickListener(this));
		builder.setNegativeButton("Kh\u00f4ng", new ExitToMainClickListener(this));
		builder.show();
	}

	/**
	 * Parses the response body as UTF-8 XML with CategoryXmlHandler and returns the list it
	 * collected; read failures and malformed XML throw.
	 */
	public static ArrayList parseCategories(HttpResponse response) throws Exception {
		CategoryXmlHandler xmlParser = new CategoryXmlHandler();
		Xml.parse(response.getEntity().getContent(), Xml.Encoding.UTF_8, xmlParser);
		return xmlParser.getCategories();
	}

	/**
	 * penPaint is drawn first and edgePaint over it. With pen type 1 this leaves a wide white
	 * stroke showing as an outline around the narrower colored one, and with type 2 penPaint is
	 * null, so only the edge is drawn. A null canvas or path draws nothing.
	 */
	private void drawPenPath(Canvas canvas){
		if(canvas != null){
			if (this.currentPath != null && this.penPaint != null) canvas.drawPath(this.currentPath, this.penPaint);
			if (this.currentPath != null && this.edgePaint != null) canvas.drawPath(this.currentPath, this.edgePaint);
		}
	}

	/**
	 * Sets origin to half the vector from the second pointer to the first touch. For a first touch
	 * at (100,100) and a pointer at (60,40), origin becomes (20,30).
	 */
	private void updateOrigin(PointF origin, org.anddev.andengine.e.a.a_2 pointerInfo){
		if(pointerInfo.d() == 1){
			pointerX = pointerInfo.b();
			pointerY = pointerInfo.c();
		}
		origin.set((currentTouch.x - pointerX) / 2.0f, (currentTouch.y - pointerY) / 2.0f);
	}

	/**
	 * Reads the saved image, re-encodes it as JPEG at quality 100 and Base64-encodes it. It posts
	 * it as field image, with the last path segment as name plus the stored phone, email, category
	 * and description. The whole response body must be an integer, which is sent to
	 * uploadResultHandler as the message what; network errors and a non-numeric answer both land
	 * in the catch.
	 */
	void loadBitmapFile(String fileNameWithPath){
		try {
			FileInputStream fis = new FileInputStream(new File(fileNameWithPath));
			Bitmap bmp = BitmapFactory.decodeStream(fis);
			fis.close();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			ArrayList<NameValuePair> myArrayList = new ArrayList<NameValuePair>();
			String[] tmp_path = fileNameWithPath.split("/");
			Log.e("ten file",""+tmp_path[tmp_path.length - 1]);
			Log.e("category",""+this.categoryId);
			myArrayList.add(new BasicNameValuePair("name",tmp_path[tmp_path.length - 1]));
			myArrayList.add(new BasicNameValuePair("tel",this.phoneNumber));
			myArrayList.add(new BasicNameValuePair("email",this.emailAddress));
			myArrayList.add(new BasicNameValuePair("category_id",""+this.categoryId));
			myArrayList.add(new BasicNameValuePair("description",this.photoDescription));
			myArrayList.add(new BasicNameValuePair("image",encodedImage));
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("http://photo.example/index/upload");
			httpPost.setEntity(new UrlEncodedFormEntity(myArrayList, "UTF-8"));
			InputStream is = client.execute(httpPost).getEntity().getContent();
			BufferedInputStream bufis = new BufferedInputStream(is);
			ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
			// Reads the response one byte at a time until end of stream.
			for(int temp = bufis.read(); temp != -1; temp = bufis.read()){
				baos2.write((byte)temp);
			}
			bufis.close();
			// the server answers with a numeric result code
			this.uploadResultHandler.sendEmptyMessage(Integer.parseInt(baos2.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			// The toast goes through runOnUiThread so it still shows when this method runs on a
			// worker thread.
			runOnUiThread(() -> Toast.makeText(this, "Qua\u0301 tri\u0300nh g\u01b0\u0309i a\u0309nh th\u00e2\u0301t ba\u0323i! Ba\u0323n vui lo\u0300ng ki\u00ea\u0309m tra la\u0323i k\u00ea\u0301t n\u00f4\u0301i ma\u0323ng", Toast.LENGTH_SHORT).show());
		}
		// Reached after both success and failure, so the saving flag is cleared after every upload
		// attempt.
		this.isSaving = false;
	}

	/**
	 * Decodes the saved file and stretches it to the display's exact width and height, without
	 * keeping the aspect ratio, then hands it to WallpaperManager. A missing file only shows a
	 * toast, and an IOException is swallowed without a message. isSaving is cleared in every case.
	 */
	void setWallpaper(String filePath){
		File file = new File(filePath);
		if (!file.exists()) {
			Toast.makeText(this, "Kh\u00f4ng t\u00f4\u0300n ta\u0323i a\u0309nh!", Toast.LENGTH_SHORT).show();
		}else{
			Display display = getWindowManager().getDefaultDisplay();
			int w = display.getWidth();
			int h = display.getHeight();
			try {
				FileInputStream fileInputStream = new FileInputStream(file);
				BufferedInputStream bis = new BufferedInputStream(fileInputStream);
				Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
				bis.close();
				fileInputStream.close();
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
				((WallpaperManager) getSystemService(WALLPAPER_SERVICE)).setBitmap(scaled);
				Toast.makeText(getApplicationContext(), "Ca\u0300i la\u0300m hi\u0300nh n\u00ea\u0300n tha\u0300nh c\u00f4ng!", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
			}
		}
		this.isSaving = false;
	}

	/**
	 * Handles the first finger after hit-testing the sprites. On empty space, modeCode 1 arms a
	 * 300 ms ResetSelectionTask, 3 starts a pen path and 2 starts a brush stroke. Touching the
	 * selected sprite saves its transform and starts a drag at once in any mode. In mode 1 an
	 * unselected sprite arms a 300 ms PressTimeoutTask for a long press.
	 */
	private void handleTouchDown(org.anddev.andengine.e.a.a_2 event){
		currentTouch.set(event.b(), event.c());
		int hitIndex = spriteIndexAt((int)event.b(), (int)event.c());
		overSprite = (this.spriteLayer.j() > 0 && hitIndex >=0 && hitIndex < this.spriteLayer.j());
		// overSelected implies overSprite, because hasSelection keeps currentSpriteIndex inside
		// the layer.
		overSelected = this.hasSelection() && currentSpriteIndex == hitIndex;
		if(modeCode == 1 && !overSprite){
			// Only touches whose y is smaller than bottomLayer.f() arm the deselect timer.
			if(bottomLayer.f() > event.c()){
				pressPending = true;
				uiHandler.postDelayed(new ResetSelectionTask(this), 300);
			}
		}else if(modeCode == 3 && !overSprite){
			this.beginPath(currentTouch.x, currentTouch.y);
		}else if(modeCode == 2 && !overSprite){
			this.startStroke(currentTouch.x, currentTouch.y);
		}else if(overSelected){
			saveSelectedTransform();
			touchState = 1;
		}else if(overSprite && modeCode == 1){
			touchEnabled = true;
			pressPending = true;
			uiHandler.postDelayed(new PressTimeoutTask(this), 300);
		}
	}

	/**
	 * Moves the selection by the total offset from the first touch rather than from the previous
	 * move event, since dragSelectedBy restores the saved transform first. Moving more than 8 px
	 * right or down cancels a pending long press.
	 */
	private void onDragMove(org.anddev.andengine.e.a.a_2 event){
		float dx = event.b() - currentTouch.x;
		float dy = event.c() - currentTouch.y;
		if(dx > 8.0f || dy > 8.0f){
			pressPending = false;
		}
		dragSelectedBy(dx, dy);
	}

	/**
	 * Distance from the first touch to the second pointer; (100,100) and (40,20) give 100.
	 */
	private float pinchDistance(org.anddev.andengine.e.a.a_2 pointerInfo){
		if(pointerInfo.d() == 1){
			pointerX = pointerInfo.b();
			pointerY = pointerInfo.c();
		}
		float dx = currentTouch.x - pointerX;
		float dy = currentTouch.y - pointerY;
		return FloatMath.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Restoring before moving keeps repeated move events from compounding: each call applies the
	 * whole offset to the saved transform.
	 */
	private void dragSelectedBy(float dx, float dy){
		Log.e("", "current sl " + currentSpriteIndex);
		if(this.hasSelection()){
			restoreSelectedTransform();
			moveSelectedBy(dx, dy);
		}
	}

	/**
	 * Angle of the line from the second pointer to the first touch. It comes from asin(dy /
	 * distance), mirrored to PI - angle when dx is positive, so results span -PI/2 to 3PI/2. dx
	 * -10, dy 0 gives 0, and dx 10, dy 0 gives PI. Coinciding points give 0/0 and hence NaN.
	 */
	private float pinchAngle(org.anddev.andengine.e.a.a_2 pointerInfo){
		if(pointerInfo.d() == 1){
			pointerX = pointerInfo.b();
			pointerY = pointerInfo.c();
		}
		float dx = currentTouch.x - pointerX;
		float dy = currentTouch.y - pointerY;
		float angle = (float) Math.asin(dy / FloatMath.sqrt(dx * dx + dy * dy));
		return dx > 0.0f ? (float) Math.PI - angle : angle;
	}

	/**
	 * Starts a brush stroke. The start and the last stamped point become (x,y), and a cleared
	 * screen-sized strokeBitmap is made for stampTile to paint into. The touch flags are cleared
	 * so no tap or long press fires during the stroke.
	 */
	private void startStroke(float x, float y){
		strokeStart.set(x, y);
		strokeLast.set(x, y);
		touchEnabled = false;
		pressPending = false;
		penStarted = true;
		strokeBitmap = Bitmap.createBitmap(FunnyphotoActivity.screenWidth, FunnyphotoActivity.screenHeight, Bitmap.Config.ARGB_8888);
		strokeCanvas = new Canvas(strokeBitmap);
		strokeCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
	}

	/**
	 * Starts a pen path at (x,y) and drops any selection. lastPen is the control point for the
	 * next quadTo and strokeLast is the end of the last guide line. flattenPath later renders the
	 * path into the fresh cleared strokeBitmap.
	 */
	private void beginPath(float x, float y){
		currentPath = null;
		currentPath = new Path();
		resetSelection();
		currentPath.moveTo(x, y);
		lastPenX = x;
		lastPenY = y;
		strokeLastX = x;
		strokeLastY = y;
		touchEnabled = false;
		pressPending = false;
		penStarted = true;
		strokeBitmap = Bitmap.createBitmap(FunnyphotoActivity.screenWidth, FunnyphotoActivity.screenHeight, Bitmap.Config.ARGB_8888);
		strokeCanvas = new Canvas(strokeBitmap);
		strokeCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
	}

	/**
	 * Stamps tiles only once the finger is more than 32 * brushScale pixels from touchOrigin on
	 * either axis (48 at scale 1.5), and only when a brush is loaded.
	 */
	private void extendStroke(org.anddev.andengine.e.a.a_2 event){
		dragPosition.set(event.b(), event.c());
		if(brushBitmap != null && ((int) Math.abs(touchOrigin.x - dragPosition.x) > brushScale * 32.0f
				|| (int) Math.abs(touchOrigin.y - dragPosition.y) > brushScale * 32.0f)){
			stampAlongStroke(event);
		}
		touchEnabled = false;
		pressPending = false;
	}

	/**
	 * Each accepted sample adds a quadratic curve whose control point is the previous sample and
	 * whose end is the midpoint to the new sample, which rounds the corners. Samples closer than 4
	 * px on both axes are skipped: a move from (10,10) to (12,13) adds nothing, and the next
	 * sample is again measured from (10,10). Without an open path nothing happens.
	 */
	private void extendPath(float x, float y){
		if(currentPath != null){
			float dx = x - strokeLastX;
			float dy = y - strokeLastY;
			// guide line every 30 pixels while drawing
			if(dx * dx + dy * dy > 900.0f){
				org.anddev.andengine.d.b.b line = new org.anddev.andengine.d.b.b(strokeLastX, strokeLastY, x, y);
				line.a(1.0f, 0.2f, 0.2f, 0.8f);
				line.f(2.0f);
				if(drawLayer != null){
					drawLayer.b(line);
				}
				strokeLastX = x;
				strokeLastY = y;
			}
			float absX = Math.abs(x - lastPenX);
			float absY = Math.abs(y - lastPenY);
			if(absX >= 4.0f || absY >= 4.0f){
				currentPath.quadTo(lastPenX, lastPenY, (lastPenX + x) / 2.0f, (lastPenY + y) / 2.0f);
				lastPenX = x;
				lastPenY = y;
			}
			touchEnabled = false;
			pressPending = false;
		}
	}

	/**
	 * Splits the distance from the last stamped point into steps of 32 px, or 32 + 10 * brushScale
	 * px when brushScale is above 1.8, and stamps one tile at the start of each step. At scale 1.5
	 * a 100 px move gives 3 steps of 33.3 px, stamps at 0, 33.3 and 66.7, and strokeLast moves the
	 * full 100 px. With 0 steps the divisions give infinite or NaN values, but they are used only
	 * when steps is positive, so the distance carries over to the next move.
	 */
	private void stampAlongStroke(org.anddev.andengine.e.a.a_2 event){
		float dx = event.b() - strokeLast.x;
		float dy = event.c() - strokeLast.y;
		float spacing = brushScale > 1.8f ? brushScale * 10.0f : 0.0f;
		int steps = (int) (FloatMath.sqrt(dx * dx + dy * dy) / (spacing + 32.0f));
		float stepX = dx / steps;
		float stepY = dy / steps;
		if(steps > 0){
			int i;
			for(i = 0; i < steps; i++){
				stampAt(strokeLast.x + i * stepX, strokeLast.y + i * stepY);
			}
			strokeLast.set(stepX * i + strokeLast.x, i * stepY + strokeLast.y);
		}
	}

	/**
	 * Only clears the flags; the caller then runs flattenStroke to turn the stamped tiles into a
	 * sprite.
	 */
	private void endStroke(org.anddev.andengine.e.a.a_2 event){
		touchEnabled = false;
		pressPending = false;
		penStarted = false;
	}

	/**
	 * Renders the finished path into strokeBitmap and crops it to the path bounds, grown by the
	 * stroke width and clamped to the bitmap. The crop goes into a texture whose sides are the
	 * next powers of two, so 130x40 gets 256x64. The new sprite keeps the crop's screen position,
	 * joins spriteLayer and mainScene, and is recorded as an add. currentPath must still be set,
	 * which is why finishPenStroke clears it only afterwards.
	 */
	public void flattenPath(){
		this.drawPenPath(strokeCanvas);
		RectF bounds = strokeBounds();
		bounds.intersect(0, 0, strokeBitmap.getWidth() - 1, strokeBitmap.getHeight() - 1);
		Bitmap bitmap = Bitmap.createBitmap(strokeBitmap, (int) Math.abs(bounds.left), (int) Math.abs(bounds.top),
				(int) Math.abs(bounds.right - bounds.left + 1.0f), (int) Math.abs(bounds.bottom - bounds.top + 1.0f));
		int w = 1;
		// The do-while doubles at least once, so a 1-pixel crop still gets a side of 2.
		do{
			w *= 2;
		}while(w < bitmap.getWidth());
		int h = 1;
		do{
			h *= 2;
		}while(h < bitmap.getHeight());
		Log.e("","w="+w+"  /   h="+h);
		org.anddev.andengine.opengl.c.a.a.a_2 texture = new org.anddev.andengine.opengl.c.a.a.a_2(w, h, org.anddev.andengine.opengl.c.f.f);
		this.f().h().a(new org.anddev.andengine.opengl.c.a_2[]{texture});
		org.anddev.andengine.opengl.c.c.b region = TextureFactory.createFromBitmap(texture, bitmap, 0, 0);
		TouchSprite fsprite = new TouchSprite((int) bounds.left, (int) bounds.top, bitmap.getWidth(), bitmap.getHeight(), region);
		spriteLayer.b(fsprite);
		mainScene.a((org.anddev.andengine.d.c.e) fsprite);
		spriteTextures.put(fsprite.getDownTime(), texture);
		recordAddUndo();
	}

	/**
	 * Flips the selection 20 ms later through FlipTask, and only when something is selected.
	 */
	public void scheduleFlip(){
		if(this.hasSelection()){
			uiHandler.postDelayed(new FlipTask(this), 20);
		}
	}

	/**
	 * While buttonReleased is false, turns the selection by 0.08 rad, about 4.6 degrees, and posts
	 * RotateCounterClockwiseTask to run 20 ms later. rotateClockwise does the same with the
	 * opposite sign.
	 */
	public void rotateCounterClockwise(){
		if(!buttonReleased){
			this.rotateSelectedBy(0.08f);
			uiHandler.postDelayed(new RotateCounterClockwiseTask(this), 20);
		}
	}

	public void rotateClockwise(){
		if(!buttonReleased){
			this.rotateSelectedBy(-0.08f);
			uiHandler.postDelayed(new RotateClockwiseTask(this), 20);
		}
	}

	/**
	 * Follows the same repeat scheme with a factor of 1.05 per tick; zoomOut uses 0.952381, about
	 * 1/1.05, so one step in and one step out cancel out.
	 */
	public void zoomIn(){
		if(!buttonReleased){
			this.zoomSelected(1.05f);
			uiHandler.postDelayed(new ZoomInTask(this), 20);
		}
	}

	public void zoomOut(){
		if(!buttonReleased){
			this.zoomSelected(0.952381f);
			uiHandler.postDelayed(new ZoomOutTask(this), 20);
		}
	}

	/**
	 * Shows the string array LS_SUB_MENU_OPTIONS as a list dialog handled by OptionsClickListener.
	 */
	public void showSubMenu(){
		CharSequence[] options = getResources().getTextArray(R.array.LS_SUB_MENU_OPTIONS);
		ImageUtils.showListDialog(this, getResources().getString(R.string.LS_MENU), options, new OptionsClickListener(this));
	}

	/**
	 * Records the delete before anything changes, so undo can put back a copy. It then attaches a
	 * two-part modifier sequence of 0.125 each to the selected item and hands the item to
	 * DelayedReleaseThread.
	 */
	public void deleteSelected(){
		if(this.hasSelection()){
			recordDeleteUndo();
			org.anddev.andengine.d.e.d activeItem = (org.anddev.andengine.d.e.d) this.spriteLayer.a(currentSpriteIndex);
			activeItem.a(new org.anddev.andengine.d.a.k(new org.anddev.andengine.d.a.j(0.125f, 1.0f, 1.5f),
					new org.anddev.andengine.d.a.j(0.125f, 1.5f, 1.0f)));
			new DelayedReleaseThread(this, activeItem).start();
		}
	}

	/**
	 * Pushes a move record (mode 2) whose frame is the old snapshot, the transform before this
	 * gesture. snapshot is then refreshed from the sprite, so the next move record starts from the
	 * current state. posX and posY take the sprite's e() and f().
	 */
	public void recordSelectionUndo(){
		if(this.spriteLayer.j() > 0 && this.hasSelection()){
			TouchSprite sprite = (TouchSprite) this.spriteLayer.a(currentSpriteIndex);
			ItemState state = new ItemState(this);
			state.frame = new ImageTransform();
			state.frame.copyFrom(snapshot);
			snapshot.readFrom(sprite);
			state.type = currentSpriteIndex;
			state.image = sprite;
			state.mode = 2;
			state.posX = sprite.e();
			state.posY = sprite.f();
			undoStack.push(state);
		}
	}

	/**
	 * Pushes an add record (mode 1) for the layer's last child at index j() - 1; flattenPath and
	 * flattenStroke call it right after adding their new sprite.
	 */
	public void recordAddUndo(){
		if(this.spriteLayer.j() > 0){
			TouchSprite sprite = (TouchSprite) this.spriteLayer.m();
			ItemState state = new ItemState(this);
			state.type = this.spriteLayer.j() - 1;
			state.image = sprite;
			state.mode = 1;
			undoStack.push(state);
		}
	}

	/**
	 * Pushes a delete record (mode 0) holding a copy of the selected sprite and its index.
	 */
	public void recordDeleteUndo(){
		if(this.spriteLayer.j() > 0 && this.hasSelection()){
			TouchSprite sprite = ((TouchSprite) this.spriteLayer.a(currentSpriteIndex)).copy();
			ItemState state = new ItemState(this);
			state.type = currentSpriteIndex;
			state.image = sprite;
			state.mode = 0;
			undoStack.push(state);
		}
	}

	/**
	 * Builds the upload form dialog, prefills phone and email from the PurchaseStore when they are
	 * present, and wires the send button to ContactDialogListener; a read error is only printed.
	 * The category spinner fills later: loadCategories runs on a new thread, and the adapter and
	 * SpinnerSelectionListener are set back on the UI thread. On failure only a toast appears and
	 * the spinner stays empty.
	 */
	public void showUploadDialog(){
		AlertDialog.Builder msg = new AlertDialog.Builder(this);
		msg.setTitle("\u0110i\u00ea\u0300n th\u00f4ng tin \u0111\u00ea\u0309 d\u01b0\u0323 thi a\u0309nh \u0111e\u0323p cu\u0300ng PHOTOHUB.");
		View contactsView = getLayoutInflater().inflate(R.layout.uploadimage, null);
		msg.setView(contactsView);
		EditText editTextPhoneNumber = (EditText)contactsView.findViewById(R.id.editTextPhoneNumber);
		EditText editTextEmail = (EditText)contactsView.findViewById(R.id.editTextEmail);
		PurchaseStore config = FunnyphotoActivity.getPrefs(this);
		try {
			String phone = config.getString("phone", "");
			if(phone.length() > 0){
				editTextPhoneNumber.setText(phone);
			}
			String email = config.getString("email", "");
			if(email.length() > 0){
				editTextEmail.setText(email);
			}
		} catch (CipherDataException e) {
			e.printStackTrace();
		}
		msg.setNeutralButton("G\u01b0\u0309i a\u0309nh", new ContactDialogListener(this, editTextPhoneNumber, editTextEmail, contactsView, config));
		msg.setNegativeButton("Thoa\u0301t", new NoOpClickListener(this));
		msg.create().show();
		Spinner spinner = (Spinner) contactsView.findViewById(R.id.spinner1);
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// the categories come from the server off the UI thread, then fill the spinner on it
		new Thread(() -> {
			try{
				ArrayList listcategory = loadCategories();
				runOnUiThread(() -> {
					for(int i = 0;i < listcategory.size();i++){
						adapter.add(((PhotoInfo) listcategory.get(i)).filePath);
					}
					spinner.setAdapter(adapter);
					spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, listcategory));
				});
			}catch(Exception e){
				runOnUiThread(() -> Toast.makeText(this, "Kh\u00f4ng co\u0301 k\u00ea\u0301t n\u00f4\u0301i! Ba\u0323n vui lo\u0300ng ki\u00ea\u0309m tra la\u0323i k\u00ea\u0301t n\u00f4\u0301i ma\u0323ng", Toast.LENGTH_SHORT).show());
			}
		}).start();
	}

	/**
	 * Hit-tests by color. Each sprite's rotated rectangle is painted into a 480x800 scratch bitmap
	 * with blue value index + 1, later sprites over earlier ones, so the pixel under (x,y) minus 1
	 * is the last painted index there. Sprite 2 paints 0xFF000003 and gives 2. An untouched pixel
	 * gives -1, as does a point outside the bitmap. Each rectangle is centered on e() + F()/2, f()
	 * + E()/2 and sized H() by I().
	 */
	public int spriteIndexAt(int x,int y){
		Bitmap tmp = Bitmap.createBitmap(480,800,Bitmap.Config.ARGB_8888);
		Canvas cvs = new Canvas(tmp);
		cvs.drawColor(0, PorterDuff.Mode.CLEAR);
		Paint paint = new Paint();
		// every sprite is painted with its index + 1 as color, the touched pixel gives the index back
		for(int i=0;i<this.spriteLayer.j();i++){
			org.anddev.andengine.d.e.d spr = (org.anddev.andengine.d.e.d) this.spriteLayer.a(i);
			paint.setARGB(255, 0, 0, i + 1);
			Rect rect = new Rect((int)(spr.e() + spr.F() / 2.0f - spr.H() / 2.0f),
					(int)(spr.f() + spr.E() / 2.0f - spr.I() / 2.0f),
					(int)(spr.e() + spr.F() / 2.0f + spr.H() / 2.0f),
					(int)(spr.f() + spr.E() / 2.0f + spr.I() / 2.0f));
			cvs.save();
			cvs.rotate(spr.g(), (rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
			cvs.drawRect(rect, paint);
			cvs.restore();
		}
		int index;
		if(x >= 0 && x < tmp.getWidth() && y >= 0 && y < tmp.getHeight()){
			int pixel = tmp.getPixel(x, y);
			tmp.recycle();
			// Masking off alpha leaves the painted value, and subtracting 1 undoes the +1 that
			// kept index 0 apart from the cleared background.
			index = (pixel & 0x00ffffff) - 1;
		}else{
			index = -1;
		}
		return index;
	}

	/**
	 * Creates the engine with a screen-sized camera in portrait, enables multi-touch when
	 * DeviceFeatureChecker allows it, and takes the picked bitmap as photoBitmap. A bitmap wider
	 * than 480 or taller than 800 is stretched to exactly 480x800 without keeping its aspect
	 * ratio, so 960x720 becomes 480x800. If reading pickedImage throws, a blank 480x800 bitmap is
	 * used and an error toast is shown.
	 */
	@Override
	public org.anddev.andengine.c.a_2 a(){
		camera = new org.anddev.andengine.c.a.a_2(0.0f, 0.0f, FunnyphotoActivity.screenWidth, FunnyphotoActivity.screenHeight);
		org.anddev.andengine.c.a_2 engine = new org.anddev.andengine.c.a_2(new org.anddev.andengine.c.c.a_2(true,
				org.anddev.andengine.c.c.b.PORTRAIT, new org.anddev.andengine.c.c.a.b(), camera).a(true).b(true));
		try {
			if(DeviceFeatureChecker.hasMultiTouch(this)){
				engine.a(new MultiTouchProcessor());
			}else{
				Toast.makeText(this, "Thi\u00ea\u0301t bi\u0323 cu\u0309a ba\u0323n kh\u00f4ng h\u00f4\u0303 tr\u01a1\u0323 ca\u0309m \u01b0\u0301ng \u0111a \u0111i\u00ea\u0309m!\n)", Toast.LENGTH_LONG).show();
			}
		} catch (MultiTouchUnsupportedException e) {
			Toast.makeText(this, "Thi\u00ea\u0301t bi\u0323 cu\u0309a ba\u0323n kh\u00f4ng h\u00f4\u0303 tr\u01a1\u0323 ca\u0309m \u01b0\u0301ng \u0111a \u0111i\u00ea\u0309m!\n)", Toast.LENGTH_LONG).show();
		}
		try {
			photoBitmap = pickedImage.bitmap;
			if(photoBitmap.getWidth() > 480 || photoBitmap.getHeight() > 800){
				Bitmap scaled = Bitmap.createScaledBitmap(photoBitmap, 480, 800, true);
				photoBitmap.recycle();
				photoBitmap = scaled;
			}
		} catch (Exception e) {
			photoBitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			Toast.makeText(this, "Co\u0301 l\u00f4\u0303i xa\u0309y ra. Vui lo\u0300ng kh\u01a1\u0309i \u0111\u00f4\u0323ng la\u0323i \u01b0\u0301ng du\u0323ng", Toast.LENGTH_SHORT).show();
		}
		return engine;
	}

	/**
	 * Receives degrees from rotateSelectedBy and from the pinch code, which both convert from
	 * radians.
	 */
	public void rotateSprite(float rotation){
		if(this.hasSelection()){
			((TouchSprite) this.spriteLayer.a(currentSpriteIndex)).rotateTo(rotation);
		}
	}

	public void moveSelectedBy(float dx, float dy){
		if(this.hasSelection()){
			((TouchSprite) this.spriteLayer.a(currentSpriteIndex)).moveBy(dx, dy);
		}
	}

	/**
	 * Keeps the mode being left, so a(scene, event) can return to it when a dragged stamp is
	 * dropped.
	 */
	public void setMode(int mode){
		this.previousMode = this.currentMode;
		this.currentMode = mode;
	}

	/**
	 * Draws tile (i,j), the 32x32 block at (32i,32j) of bmp, into strokeBitmap as a square of side
	 * 32 * scale centered on (posX,posY). It also adds a preview sprite of the same tile from
	 * tileAtlas to drawLayer. Position (100,50) at scale 1.5 draws x 76..124 and y 26..74. Nothing
	 * happens without a bitmap and an open stroke canvas.
	 */
	public void stampTile(int i,int j,Bitmap bmp,float posX,float posY,float scale){
		if(bmp != null && strokeBitmap != null && strokeCanvas != null){
			float halfofTile = 16.0f * scale;
			float left = posX - halfofTile;
			float top = posY - halfofTile;
			RectF rectF = new RectF(left, top, 32.0f * scale + left, 32.0f * scale + top);
			Rect rect = new Rect(i * 32, j * 32, i * 32 + 32, j * 32 + 32);
			strokeCanvas.drawBitmap(bmp, rect, rectF, null);
			org.anddev.andengine.opengl.c.c.b region = new org.anddev.andengine.opengl.c.c.b(tileAtlas, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
			org.anddev.andengine.d.e.d sprite = new org.anddev.andengine.d.e.d(rectF.left, rectF.top, rectF.right - rectF.left, rectF.bottom - rectF.top, region);
			if(drawLayer != null){
				drawLayer.b(sprite);
			}
			// grow the dirty rectangle, clamped to the screen
			float rectRight = posX + halfofTile;
			// Each edge is clamped to the screen and taken if it extends the rectangle, then
			// padded outward by one pixel on every call while not at the screen edge. The example
			// above leaves x 75..125 and y 25..75 after a first call.
			if(rectRight >= FunnyphotoActivity.screenWidth){
				rectRight = FunnyphotoActivity.screenWidth;
			}
			if(rectRight >= dirtyMaxX){
				dirtyMaxX = (int)Math.ceil(rectRight);
			}
			if(dirtyMaxX < FunnyphotoActivity.screenWidth){
				dirtyMaxX ++;
			}
			float rectBottom = posY + halfofTile;
			if(rectBottom >= FunnyphotoActivity.screenHeight){
				rectBottom = FunnyphotoActivity.screenHeight;
			}
			if(rectBottom >= dirtyMaxY){
				dirtyMaxY = (int)Math.ceil(rectBottom);
			}
			if(dirtyMaxY < FunnyphotoActivity.screenHeight){
				dirtyMaxY ++;
			}
			float rectLeft = posX - halfofTile;
			if(rectLeft <= 0.0f){
				rectLeft = 0.0f;
			}
			if(rectLeft <= dirtyMinX){
				dirtyMinX = (int)Math.floor(rectLeft);
			}
			if(dirtyMinX > 0){
				dirtyMinX --;
			}
			float rectTop = posY - halfofTile;
			if(rectTop <= 0.0f){
				rectTop = 0.0f;
			}
			if(rectTop <= dirtyMinY){
				dirtyMinY = (int)Math.floor(rectTop);
			}
			if(dirtyMinY > 0){
				dirtyMinY --;
			}
		}
	}

	/**
	 * Payment failures are ignored; nothing is unlocked or shown.
	 */
	@Override
	public void onPaymentFailed(int code, String title, int amount, String message,
			int buyCount, String image, String user, String extra) {
	}

	/**
	 * The negative button, labeled OK, starts PurchaseClickListener with mode and index, while the
	 * positive button only dismisses.
	 */
	public void showConfirm(String message, int mode, int index){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("Kh\u00f4ng", new DismissDialogListener(this));
		builder.setNegativeButton("OK", new PurchaseClickListener(this, mode, index));
		builder.show();
	}

	/**
	 * Creates a stamp sprite at the drop position from item's K().n(), enlarged to base scale 1.2
	 * while dragged. It adds the sprite to spriteLayer and mainScene and switches to mode 4, so
	 * the next scene touches move it.
	 */
	public void beginDragItem(org.anddev.andengine.d.e.d item, float posX, float posY){
		placedStamp = new TouchSprite(posX, posY, item.K().n());
		placedStamp.setBaseScale(1.2f);
		setMode(4);
		spriteLayer.b(placedStamp);
		mainScene.a((org.anddev.andengine.d.c.e) placedStamp);
	}

	/**
	 * Handles touches in editing mode 0. Movement is measured in whole pixels from the first
	 * touch, and 8 px separates taps from drags. A second finger switches the gesture to pinch
	 * state, where later moves rescale and rotate the selection relative to the transform saved at
	 * that moment.
	 */
	public void handleSceneTouch(org.anddev.andengine.e.a.a_2 event){
		boolean applied = false;
		int dX = (int)Math.abs(event.b() - currentTouch.x);
		int dY = (int)Math.abs(event.c() - currentTouch.y);
		// Masking drops the pointer index, so pointer events from either finger reach the same
		// cases.
		switch (event.g().getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			handleTouchDown(event);
			break;
		case MotionEvent.ACTION_UP:
			// Releasing in mode 1 ends any held bottom-bar button: each button gets l() and
			// buttonReleased becomes true, which stops the repeating zoom and rotate tasks.
			if(modeCode == 1){
				deleteButton.l();
				zoomInButton.l();
				zoomOutButton.l();
				rotateCounterClockwiseButton.l();
				rotateClockwiseButton.l();
				flipSpriteButton.l();
				buttonReleased = true;
			}
			// A release that ends a pen path or brush stroke stops here and skips the tap and
			// move-undo logic below.
			if(modeCode == 3 && penStarted){
				finishPenStroke();
				dragging = false;
				overSprite = false;
				overSelected = false;
				break;
			}
			if(modeCode == 2 && penStarted){
				endStroke(event);
				// flattenStroke returns early when nothing was stamped, so an empty stroke leaves
				// no sprite.
				flattenStroke();
				dragging = false;
				overSprite = false;
				overSelected = false;
				for(int i=0;i<this.drawLayer.j();i++){
					this.drawLayer.a(i).a(false);
				}
				break;
			}
			// A release within 8 px of the press counts as a tap and re-enables touch; a longer
			// movement with a selection records a move undo against the pre-gesture snapshot.
			if(dX < 8.0f && dY < 8.0f){
				if(touchEnabled){
					cancelPendingTouch();
				}
				touchEnabled = true;
			}else if(this.hasSelection()){
				recordSelectionUndo();
			}
			dragging = false;
			overSprite = false;
			overSelected = false;
			// falls through
		case MotionEvent.ACTION_POINTER_UP:
			pressPending = false;
			touchState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// In pen mode, a path that did not start at the press starts here once the finger has
			// moved more than 8 px on both axes, beginning at the press point rather than the
			// current one.
			if(modeCode == 3 && !dragging && !overSelected){
				if(dX > 8.0f && dY > 8.0f && !penStarted){
					this.beginPath(currentTouch.x, currentTouch.y);
				}
				if(penStarted){
					extendPath(event.b(), event.c());
				}
				break;
			}
			if(modeCode == 2 && !dragging && !overSelected){
				if(dX > 8.0f && dY > 8.0f && !penStarted){
					this.startStroke(currentTouch.x, currentTouch.y);
				}
				if(penStarted){
					extendStroke(event);
				}
				break;
			}
			if(touchState == 1){
				onDragMove(event);
				break;
			}
			// The pinch scale is the current finger distance over the distance at the second
			// press, applied to the restored transform, so 150 px against a start of 100 px gives
			// 1.5 times the saved size. Distances of 10 px or less are ignored.
			if(touchState == 2){
				float distance = pinchDistance(event);
				if(distance > 10.0f){
					if(this.hasSelection()){
						float s = distance / pinchScale;
						restoreSelectedTransform();
						scaleSprite(s);
					}
					applied = true;
				}
				// Rotation applies only beyond 0.08 rad. The second restore is skipped when the
				// scale branch already restored, so scale and rotation both act on the saved state
				// within one move.
				float angle = pinchAngle(event) - pinchAngleStart;
				if((angle > 0.08f || angle < -0.08f) && this.hasSelection()){
					if(!applied){
						restoreSelectedTransform();
					}
					rotateSprite(-angle * 180.0f / (float) Math.PI);
				}
			}
			break;
		// The second finger cancels press and stroke flags and records distance and angle as the
		// pinch baseline. It enters pinch state only when the fingers are more than 10 px apart.
		case MotionEvent.ACTION_POINTER_DOWN:
			pressPending = false;
			touchEnabled = false;
			penStarted = false;
			pinchScale = pinchDistance(event);
			pinchAngleStart = pinchAngle(event);
			if(pinchScale > 10.0f){
				saveSelectedTransform();
				updateOrigin(pinchOrigin, event);
				touchState = 2;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Engine scene-touch callback; it always returns true. In mode 4 an event whose e() is 1 drops
	 * the stamp, restoring the previous mode and base scale 1, and e() of 2 centers the stamp on
	 * the touch using half its F() and E(). Mode 5 sends touches to photoSprite except inside
	 * frameTabButton's rectangle. Every mode other than 0, 4 and 5 goes to each panel whose
	 * tabSelected flag is set.
	 */
	@Override
	public boolean a(org.anddev.andengine.d.c.b pScene, org.anddev.andengine.e.a.a_2 pSceneTouchEvent){
		if(currentMode == 4){
			if(pSceneTouchEvent.e() == 1){
				currentMode = previousMode;
				placedStamp.setBaseScale(1.0f);
			}else if(pSceneTouchEvent.e() == 2){
				placedStamp.a(pSceneTouchEvent.b() - placedStamp.F() / 2.0f, pSceneTouchEvent.c() - placedStamp.E() / 2.0f);
			}
		}else if(currentMode == 0){
			this.handleSceneTouch(pSceneTouchEvent);
		}else if(currentMode == 5){
			if(!this.isPointInSprite(this.frameTabButton, pSceneTouchEvent.b(), pSceneTouchEvent.c())){
				photoSprite.handleTouch(pSceneTouchEvent);
			}
		}else{
			if(this.tabSelected[1]) stampPanel.onTouch(pSceneTouchEvent);
			if(this.tabSelected[0]) frameList.onTouch(pSceneTouchEvent);
			if(this.tabSelected[2]) packBar.onTouch(pSceneTouchEvent);
			if(this.tabSelected[3]) editScene.onTouch(pSceneTouchEvent);
		}
		return true;
	}

	/**
	 * Loads g.png from gfx/BackGround/ into a 512x256 atlas; c() shows it on the loading scene.
	 */
	@Override
	public void b(){
		org.anddev.andengine.opengl.c.a.a.b.a("gfx/BackGround/");
		this.backgroundAtlas = new org.anddev.andengine.opengl.c.a.a.a_2(512, 256, org.anddev.andengine.opengl.c.f.f);
		this.backgroundRegion = org.anddev.andengine.opengl.c.a.a.b.a(this.backgroundAtlas, this, "g.png", 0, 0);
		a.h().a(new org.anddev.andengine.opengl.c.a_2[]{this.backgroundAtlas});
	}

	/**
	 * Scales the selection by the factor, then clamps h() to 0.4..8 through scaleTo, so repeated
	 * zooms stop at those limits.
	 */
	public void scaleSprite(float scale){
		if(this.hasSelection()){
			TouchSprite spr = (TouchSprite) this.spriteLayer.a(currentSpriteIndex);
			spr.scaleBy(scale);
			if(spr.h() < 0.4f) spr.scaleTo(0.4f);
			if(spr.h() > 8.0f) spr.scaleTo(8.0f);
		}
	}

	public void selectAt(float posX, float posY){
		this.selectSprite(this.spriteIndexAt((int)posX, (int)posY));
	}

	/**
	 * Highlights only the chosen sprite, moves it to the last position of spriteLayer and makes
	 * that last index current, so currentSpriteIndex is generally not the index passed in.
	 * snapshot then records its transform as the undo base. Re-selecting the current sprite does
	 * nothing, and an index outside the layer clears the selection.
	 */
	public void selectSprite(int index){
		if(!this.hasSelection() || index != currentSpriteIndex){
			if(index > -1 && index < this.spriteLayer.j()){
				for(int i=0;i<this.spriteLayer.j();i++){
					((TouchSprite) this.spriteLayer.a(i)).setHighlightVisible(false);
				}
				TouchSprite spr = (TouchSprite) this.spriteLayer.a(index);
				spr.setHighlightVisible(true);
				this.spriteLayer.a(spr, this.spriteLayer.j() - 1);
				this.spriteLayer.p();
				currentSpriteIndex = this.spriteLayer.j() - 1;
				this.snapshot.readFrom((org.anddev.andengine.d.e.d) this.spriteLayer.a(currentSpriteIndex));
				return;
			}
			this.resetSelection();
		}
	}

	/**
	 * Stores target and index for onPaymentSuccess and sets the payment description by target: 0
	 * the app, 1 a stamp pack, 2 a frame pack, none for other targets. It then opens the payment
	 * flow.
	 */
	public void startPurchase(int target, int index){
		this.buyTarget = target;
		this.buyIndex = index;
		paymentManager.refreshTitle(FunnyphotoActivity.adrKey, "buy_coins");
		switch(target){
		case 0:
			paymentManager.appendDescription("funnyphoto buyapp");
			break;
		case 1:
			paymentManager.appendDescription("funnyphoto buystamp_" + index);
			break;
		case 2:
			paymentManager.appendDescription("funnyphoto buyframe_" + index);
			break;
		default:
			break;
		}
		paymentManager.retryPayment();
	}

	/**
	 * Codes 1 and 5 unlock the target outright. Any other code adds refillMin to the stored money,
	 * read as 0 if the store throws. At 20000 or more the target unlocks and 20000 is deducted, so
	 * 15000 stored plus 10000 refilled unlocks and leaves 5000, shown in a second toast. Below
	 * 20000 the sum is kept and a toast reports it. Unlocking sets pay to 3 for the app, or
	 * pack_stamp_/pack_frame_ plus buyIndex, and the matching panel refreshes its locks.
	 */
	@Override
	public void onPaymentSuccess(int code, String message,
			int amount, String billingType, int refillMin, String attachData,
			String cardSeri, String cardCode) {
		if(code != 1 && code != 5){
			int money;
			try {
				money = this.purchaseStore.getInt("money", 0);
			} catch (CipherDataException e) {
				e.printStackTrace();
				money = 0;
			}
			money = money + refillMin;
			this.purchaseStore.putInt("money", money);
			if(money >= 20000){
				switch(this.buyTarget){
				case 0:
					this.purchaseStore.putInt("pay", 3);
					money = money - 20000;
					this.purchaseStore.putInt("money", money);
					Toast.makeText(this.getBaseContext(), "Chu\u0301c m\u01b0\u0300ng !Ba\u0323n v\u01b0\u0300a mua \u01b0\u0301ng du\u0323ng tha\u0300nh c\u00f4ng", Toast.LENGTH_SHORT).show();
					if(money > 0){
						Toast.makeText(this.getBaseContext(), "Ba\u0323n co\u0300n d\u01b0 "+money+"VN\u0110", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					this.purchaseStore.putBoolean("pack_stamp_"+this.buyIndex, true);
					money = money - 20000;
					this.purchaseStore.putInt("money", money);
					Toast.makeText(this.getBaseContext(), "Ca\u0301m \u01a1n ba\u0323n!. Ba\u0323n v\u01b0\u0300a m\u01a1\u0309 kho\u0301a tha\u0300nh c\u00f4ng", Toast.LENGTH_SHORT).show();
					if(money > 0){
						Toast.makeText(this.getBaseContext(), "Ba\u0323n co\u0300n d\u01b0 "+money+"VN\u0110", Toast.LENGTH_SHORT).show();
					}
					this.stampPanel.refreshLocks();
					break;
				case 2:
					this.purchaseStore.putBoolean("pack_frame_"+this.buyIndex, true);
					money = money - 20000;
					this.purchaseStore.putInt("money", money);
					Toast.makeText(this.getBaseContext(), "Ca\u0301m \u01a1n ba\u0323n!. Ba\u0323n v\u01b0\u0300a m\u01a1\u0309 kho\u0301a tha\u0300nh c\u00f4ng", Toast.LENGTH_SHORT).show();
					if(money > 0){
						Toast.makeText(this.getBaseContext(), "Ba\u0323n co\u0300n d\u01b0 "+money+"VN\u0110", Toast.LENGTH_SHORT).show();
					}
					this.frameList.refreshLocks();
					break;
				}
			}else{
				Toast.makeText(this.getBaseContext(), "S\u00f4\u0301 ti\u00ea\u0300n ba\u0323n na\u0323p "+money+" VN\u0110 kh\u00f4ng \u0111u\u0309. Vui lo\u0300ng na\u0323p th\u00eam nhe\u0301 ^^!", Toast.LENGTH_SHORT).show();
			}
		}else{
			switch(this.buyTarget){
			case 0:
				this.purchaseStore.putInt("pay", 3);
				Toast.makeText(this.getBaseContext(), "Chu\u0301c m\u01b0\u0300ng !Ba\u0323n v\u01b0\u0300a mua \u01b0\u0301ng du\u0323ng tha\u0300nh c\u00f4ng", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				this.purchaseStore.putBoolean("pack_stamp_"+this.buyIndex, true);
				Toast.makeText(this.getBaseContext(), "Ca\u0301m \u01a1n ba\u0323n!. Ba\u0323n v\u01b0\u0300a m\u01a1\u0309 kho\u0301a tha\u0300nh c\u00f4ng", Toast.LENGTH_SHORT).show();
				this.stampPanel.refreshLocks();
				break;
			case 2:
				this.purchaseStore.putBoolean("pack_frame_"+this.buyIndex, true);
				Toast.makeText(this.getBaseContext(), "Ca\u0301m \u01a1n ba\u0323n!. Ba\u0323n v\u01b0\u0300a m\u01a1\u0309 kho\u0301a tha\u0300nh c\u00f4ng", Toast.LENGTH_SHORT).show();
				this.frameList.refreshLocks();
				break;
			}
		}
	}

	/**
	 * Strict bounds test on e(), f(), F() and E(); a point on the edge or a null sprite gives
	 * false.
	 */
	public boolean isPointInSprite(org.anddev.andengine.d.e.d spr, float x, float y){
		return spr != null && x > spr.e() && x < spr.e() + spr.F() && y > spr.f() && y < spr.f() + spr.E();
	}

	/**
	 * Sets the default pen type, color and size, then builds the loading scene with the background
	 * sprite centered by half the leftover screen width and height.
	 */
	@Override
	public org.anddev.andengine.d.c.b c() {
		setPenType(0);
		setPenColor(EditScene.colors[0]);
		setPenSize(2.0f);
		this.loadingScene = new org.anddev.andengine.d.c.b();
		this.loadingScene.a(new org.anddev.andengine.d.c.a.b(100.0f, 100.0f, 100.0f, 100.0f));
		backgroundSprite = new org.anddev.andengine.d.e.d(0.0f, 0.0f, this.backgroundRegion);
		this.loadingScene.b((c_2) backgroundSprite);
		this.backgroundSprite.a((FunnyphotoActivity.screenWidth - this.backgroundSprite.F()) * 0.5f, (FunnyphotoActivity.screenHeight - this.backgroundSprite.E()) * 0.5f);
		return this.loadingScene;
	}

	public void setBrushSize(float size){
		this.brushScale = size;
	}

	/**
	 * Picks a random tile column in 0..tmpw-2 and row in 0..tmph-2 of the 32 px grid, or 0 when a
	 * dimension holds at most one tile; a 128x64 brush gives columns 0..2 and row 0. It needs a
	 * loaded brush and an open stroke bitmap.
	 */
	public void stampAt(float posX, float posY){
		if(brushBitmap != null && strokeBitmap != null && strokeCanvas != null){
			int tmpw = brushBitmap.getWidth()/32;
			int tmph = brushBitmap.getHeight()/32;
			int i = tmpw > 1 ? random.nextInt(tmpw - 1) : 0;
			int j = tmph > 1 ? random.nextInt(tmph - 1) : 0;
			stampTile(i, j, brushBitmap, posX, posY, brushScale);
		}
	}

	/**
	 * Swaps the brush. It unloads the old tileAtlas and recycles the old bitmap, crops entry index
	 * from koroPack, and loads it into a fresh 256x256 atlas at its origin, matching the regions
	 * stampTile cuts.
	 */
	public void loadBrush(int index){
		if(tileAtlas != null){
			f().h().b(new org.anddev.andengine.opengl.c.a_2[]{tileAtlas});
		}
		if(brushBitmap != null){
			brushBitmap.recycle();
		}
		brushBitmap = koroPack.cropBitmap(index);
		tileAtlas = new org.anddev.andengine.opengl.c.a.a.a_2(256, 256, org.anddev.andengine.opengl.c.f.f);
		TextureFactory.createFromBitmap(tileAtlas, brushBitmap, 0, 0);
		f().h().a(new org.anddev.andengine.opengl.c.a_2[]{tileAtlas});
	}

	@Override
	public void d(){
		a.a(new org.anddev.andengine.c.b.b.b(0.01f, new SceneLoadListener(this)));
	}

	/**
	 * Each pen setter rebuilds both paints through applyPenStyle, so a change of size, type or
	 * color applies to the next drawn path.
	 */
	public void setPenSize(float penScale){
		this.penScale = penScale;
		applyPenStyle();
	}

	public void setPenType(int type){
		this.penType = type;
		applyPenStyle();
	}

	public void zoomSelected(float scale){
		if(this.hasSelection()){
			scaleSprite(scale);
		}
	}

	public void setPenColor(int color){
		this.penColor = color;
		applyPenStyle();
	}

	/**
	 * Converts radians to degrees with the sign reversed, so 0.08 passes about -4.58 to
	 * rotateSprite.
	 */
	public void rotateSelectedBy(float rotation){
		if(this.hasSelection()){
			rotateSprite(-rotation * 180.0f / (float) Math.PI);
		}
	}

	/**
	 * Hides every highlight so it does not appear in the capture, marks isSaving and starts
	 * UploadWaitTask on a new thread. It then asks screenCapture for a JPEG named Screen_ plus the
	 * current milliseconds, in the temp directory when opmode is positive and the default
	 * directory otherwise. BitmapSaveCallback receives opmode along with the result.
	 */
	public void saveImage(int opmode){
		int width = b_3.getWidth();
		int height = b_3.getHeight();
		for(int i=0;i<spriteLayer.j();i++){
			((TouchSprite) spriteLayer.a(i)).setHighlightVisible(false);
		}
		String defaultDir = MediaStorage.getDefaultDir();
		String targetDir = opmode > 0 ? MediaStorage.getTempDirectoryPath() : defaultDir;
		this.isSaving = true;
		new Thread(new UploadWaitTask(this)).start();
		this.screenCapture.a(width, height, targetDir + "/Screen_" + System.currentTimeMillis() + ".jpeg", new BitmapSaveCallback(this, opmode));
	}

	/**
	 * i() and j() call the inherited versions and then request garbage collection.
	 */
	@Override
	public void i(){
		super.i();
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void j(){
		super.j();
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * n() returns the activity layout, and o() returns the id of the render surface view inside
	 * it.
	 */
	@Override
	protected int n() {
		return R.layout.xmllayoutexample;
	}

	@Override
	protected int o() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	/**
	 * Only request INTENT_VALUE is handled: RESULT_OK shows a shared confirmation, a cancel shows
	 * nothing, and any other result asks the user to try again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == INTENT_VALUE) {
			if (requestCode == INTENT_VALUE && resultCode == RESULT_OK) {
				Toast.makeText(this, "A\u0309nh v\u01b0\u0300a \u0111\u01b0\u01a1\u0323c chia se\u0309.", Toast.LENGTH_SHORT).show();
			} else if (requestCode != INTENT_VALUE || resultCode != RESULT_CANCELED) {
				Toast.makeText(this, "Vui lo\u0300ng th\u01b0\u0309 la\u0323i", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Back opens a three-button dialog instead of leaving; ActionClickListener,
	 * CancelDialogListener and DismissAndRefreshListener decide what follows.
	 */
	@Override
	public void onBackPressed(){
		AlertDialog.Builder msg = new AlertDialog.Builder(this);
		msg.setMessage("Ba\u0323n co\u0301 mu\u00f4\u0301n g\u01b0\u0309i a\u0309nh d\u01b0\u0323 thi cu\u0300ng PHOTOHUB kh\u00f4ng ?");
		msg.setPositiveButton("D\u01b0\u0323 thi", new ActionClickListener(this));
		msg.setNeutralButton("Tr\u01a1\u0309 la\u0323i", new CancelDialogListener(this));
		msg.setNegativeButton("Thoa\u0301t", new DismissAndRefreshListener(this));
		msg.show();
	}

	/**
	 * Configures the payment manager with card, coupon and SMS options, adds account payment only
	 * when the channel id is "1", and then builds the option list. purchaseStore and the
	 * cancelable progress dialog are also created here.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		appConfig = new AppConfig(this);
		paymentManager = new ProgressPaymentManager(this, "YOUR_APP_ID", this);
		paymentManager.showCardPayment(R.layout.scratch_main,
				(ViewGroup) findViewById(R.id.layout_root),
				R.id.txt_scratch_code, R.id.radio_scratch_vina,
				R.id.radio_scratch_mobi, R.id.radio_scratch_viettel,
				R.id.tbr_scratch_seri, R.id.txt_scratch_seri,
				R.id.tv_scratch_description,
				getString(R.string.payment_description_scratch));
		paymentManager.showCouponPayment(R.layout.coupon_main,
				(ViewGroup) findViewById(R.id.layout_coupon_root),
				R.id.txt_coupon_code, R.id.tv_coupon_description,
				getString(R.string.payment_description_coupon));
		paymentManager.showSmsPayment(getString(R.string.buy_game_text_1), "6711");
		if(appConfig.getChannelId().equals("1")){
			paymentManager.showAccountPayment(getString(R.string.buy_game_text_web), 15000);
		}
		paymentManager.buildPaymentOptions();
		purchaseStore = FunnyphotoActivity.getPrefs(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("\u0110ang x\u01b0\u0309 ly\u0301 ...");
	}

	/**
	 * Releases every sprite sheet, recycles the shared picked image and sets the static field to
	 * null.
	 */
	@Override
	protected void onDestroy(){
		framePack.release();
		buttonPack.release();
		itemPack.release();
		stampPack1.release();
		stampPack2.release();
		frame01.release();
		frame02.release();
		koroPack.release();
		penPack.release();
		pickedImage.recycle();
		pickedImage = null;
		System.gc();
		Runtime.getRuntime().gc();
		Log.e("", "DESTROY");
		super.onDestroy();
	}

	@Override
	protected void onPause(){
		super.onPause();
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * The payment manager's SMS handling resumes here and pauses in onStop, whenever the manager
	 * exists.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		Runtime.getRuntime().gc();
		System.gc();
		if (paymentManager != null) {
			paymentManager.resumeSms();
		}
	}

	@Override
	protected void onStop(){
		super.onStop();
		if (paymentManager != null) {
			paymentManager.pauseSms();
		}
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Builds the editor from the loaded textures. The photo sprite is centered with the static
	 * scale and rotation as its base, followed by screen-sized spriteLayer and drawLayer,
	 * frameLayer and the two capture entities. Then come the side menu of tool buttons, the hidden
	 * bottom bar and the four tool panels with their tabs unselected.
	 */
	public void createEditorScene(){
		a.a(new org.anddev.andengine.d.f.c());
		this.mainScene = new org.anddev.andengine.d.c.b();
		this.mainScene.z();
		this.mainScene.a(this);
		this.mainScene.b(true);
		this.mainScene.a(updateListener);
		this.mainScene.a(new org.anddev.andengine.d.c.a.b(1.0f, 1.0f, 1.0f));

		int cX = photoBitmap.getWidth();
		int cY = photoBitmap.getHeight();
		photoSprite = new TouchSprite(0.0f, 0.0f, cX, cY, this.photoRegion);
		this.mainScene.b((c_2) this.photoSprite);
		photoSprite.setPivot(this.photoBitmap.getWidth() / 2, this.photoBitmap.getHeight() / 2);
		photoSprite.setBaseRotation(NewBitmapLoaded.photoRotation);
		photoSprite.setBaseScale(NewBitmapLoaded.photoScale);
		// Offsets by half the photo and half the screen, so the photo's center sits at the screen
		// center; a 480x800 photo on a 480x800 screen lands at (0,0).
		photoSprite.a((float) (-this.photoBitmap.getWidth() / 2 + FunnyphotoActivity.screenWidth / 2),
				(float) (-this.photoBitmap.getHeight() / 2 + FunnyphotoActivity.screenHeight / 2));
		photoSprite.resetTransform();

		this.spriteLayer = new org.anddev.andengine.d.b.c(0.0f, 0.0f, FunnyphotoActivity.screenWidth, FunnyphotoActivity.screenHeight);
		this.spriteLayer.d(0.0f);
		this.mainScene.b((c_2) this.spriteLayer);

		this.drawLayer = new org.anddev.andengine.d.b.c(0.0f, 0.0f, FunnyphotoActivity.screenWidth, FunnyphotoActivity.screenHeight);
		this.drawLayer.d(0.0f);
		this.mainScene.b((c_2) this.drawLayer);

		this.frameLayer = new org.anddev.andengine.d.b.c(0.0f, 0.0f, 100.0f, 100.0f);
		this.frameLayer.d(0.0f);
		this.mainScene.b((c_2) this.frameLayer);

		screenCapture = new org.anddev.andengine.d.f.d();
		this.mainScene.b(screenCapture);
		screenGrabber = new ScreenGrabber(this);
		this.mainScene.b(screenGrabber);

		sideMenu = new org.anddev.andengine.d.b.c(300.0f, 0.0f, 180.0f, 800.0f);
		sideMenu.a(0.0f, 0.0f, 0.0f, 0.0f);
		this.mainScene.b((c_2) sideMenu);

		flipButton = new FlipButton(this, 10.0f, 10.0f, arrowRegion);
		sideMenu.b(flipButton);
		this.mainScene.a((org.anddev.andengine.d.c.e) flipButton);

		this.resetToolButton = new ResetToolButton(this, 100.0f, 10.0f, buttonPack.getRegion(6));
		sideMenu.b(resetToolButton);
		this.mainScene.a((org.anddev.andengine.d.c.e) resetToolButton);

		this.frameTabButton = new FrameTabButton(this, 100.0f, 90.0f, buttonPack.getRegion(7));
		sideMenu.b(frameTabButton);
		this.mainScene.a((org.anddev.andengine.d.c.e) frameTabButton);

		this.stampTabButton = new StampTabButton(this, 100.0f, 170.0f, buttonPack.getRegion(8));
		sideMenu.b(stampTabButton);
		this.mainScene.a((org.anddev.andengine.d.c.e) stampTabButton);

		this.brushTabButton = new BrushTabButton(this, 100.0f, 250.0f, buttonPack.getRegion(9));
		sideMenu.b(brushTabButton);
		this.mainScene.a((org.anddev.andengine.d.c.e) brushTabButton);

		this.penTabButton = new PenTabButton(this, 100.0f, 330.0f, buttonPack.getRegion(10));
		sideMenu.b(penTabButton);
		this.mainScene.a((org.anddev.andengine.d.c.e) penTabButton);

		this.resetTouchButton = new ResetTouchHandler(this, 100.0f, 410.0f, buttonPack.getRegion(11));
		sideMenu.b(this.resetTouchButton);
		this.mainScene.a((org.anddev.andengine.d.c.e) this.resetTouchButton);

		// An 80 px strip at the bottom of the screen holding the six selection buttons at x 10 to
		// 385 in 75 px steps.
		bottomLayer = new org.anddev.andengine.d.b.c(0.0f, FunnyphotoActivity.screenHeight - 80, FunnyphotoActivity.screenWidth, 80.0f);
		bottomLayer.a(0.0f, 0.0f, 0.0f, 0.0f);
		mainScene.b((c_2) this.bottomLayer);
		bottomLayer.a(false);

		deleteButton = new DeleteButton(this, 385.0f, 0.0f, buttonPack.getRegion(0));
		bottomLayer.b(deleteButton);
		this.zoomInButton = new ZoomInButton(this, 10.0f, 0.0f, buttonPack.getRegion(1));
		bottomLayer.b(zoomInButton);
		this.zoomOutButton = new ZoomOutButton(this, 85.0f, 0.0f, buttonPack.getRegion(2));
		bottomLayer.b(zoomOutButton);
		this.rotateCounterClockwiseButton = new RotateCounterClockwiseButton(this, 160.0f, 0.0f, buttonPack.getRegion(3));
		bottomLayer.b(rotateCounterClockwiseButton);
		this.rotateClockwiseButton = new RotateClockwiseButton(this, 235.0f, 0.0f, buttonPack.getRegion(4));
		bottomLayer.b(rotateClockwiseButton);
		this.flipSpriteButton = new FlipSpriteButton(this, 310.0f, 0.0f, buttonPack.getRegion(5));
		bottomLayer.b(flipSpriteButton);

		hideBottomBar();

		stampPanel = new StampPanel(this, this.mainScene, FunnyphotoActivity.screenHeight - 120, 120.0f);
		stampPanel.addPack(itemPack);
		stampPanel.addPack(stampPack1);
		stampPanel.addPack(stampPack2);
		stampPanel.relayout();
		stampPanel.setTabSelected(false);

		this.frameList = new FrameListScene(this, mainScene, FunnyphotoActivity.screenHeight - 120, 120.0f);
		this.frameList.addItem(this.framePack, "gfx/frame/");
		// The shop frame sheets are optional: a failure is ignored, and any sheet loaded before it
		// is still added.
		try{
			frame01 = new SpriteSheet(this, "shop/frame01/", "packframe.pack");
			frame01.load();
			this.frameList.addItem(frame01, "shop/frame01/");
			frame02 = new SpriteSheet(this, "shop/frame02/", "packframe.pack");
			frame02.load();
			this.frameList.addItem(frame02, "shop/frame02/");
		}catch (Exception ex){
		}
		this.frameList.relayout();
		this.frameList.setTabSelected(false);

		packBar = new PackBarScene(this, mainScene, FunnyphotoActivity.screenHeight - 120, 120.0f);
		packBar.addPack(koroPack);
		packBar.addBottomItem(this.penPack.getRegion(4));
		packBar.addBottomItem(this.penPack.getRegion(5));
		packBar.addBottomItem(this.penPack.getRegion(6));
		packBar.relayout();
		packBar.setTabSelected(false);

		editScene = new EditScene(this, mainScene, FunnyphotoActivity.screenHeight - 70, 70.0f);
		org.anddev.andengine.opengl.c.c.b penRegion7 = this.penPack.getRegion(7);
		editScene.addBottomButton(penRegion7);
		org.anddev.andengine.opengl.c.c.b penRegion8 = this.penPack.getRegion(8);
		editScene.addBottomButton(penRegion8);
		org.anddev.andengine.opengl.c.c.b penRegion9 = this.penPack.getRegion(9);
		editScene.addBottomButton(penRegion9);
		org.anddev.andengine.opengl.c.c.b penRegion10 = this.penPack.getRegion(10);
		editScene.addBottomButton(penRegion10);
		org.anddev.andengine.opengl.c.c.b penRegion11 = this.penPack.getRegion(11);
		editScene.addBottomButton(penRegion11);
		org.anddev.andengine.opengl.c.c.b penRegion12 = this.penPack.getRegion(12);
		editScene.addBottomButton(penRegion12);
		org.anddev.andengine.opengl.c.c.b penRegion13 = this.penPack.getRegion(13);
		editScene.addBottomButton(penRegion13);
		org.anddev.andengine.opengl.c.c.b penRegion14 = this.penPack.getRegion(14);
		editScene.addBottomButton(penRegion14);
		org.anddev.andengine.opengl.c.c.b penRegion15 = this.penPack.getRegion(15);
		editScene.addBottomButton(penRegion15);
		org.anddev.andengine.opengl.c.c.b penRegion16 = this.penPack.getRegion(16);
		editScene.addBottomButton(penRegion16);

		editScene.addFilterButton(this.penPack.getRegion(4));
		editScene.addFilterButton(this.penPack.getRegion(5));
		editScene.addFilterButton(this.penPack.getRegion(6));

		editScene.addFrameButton(this.penPack.getTiledRegion(1, 1, 2));
		editScene.addFrameButton(this.penPack.getTiledRegion(2, 1, 2));
		editScene.addFrameButton(this.penPack.getTiledRegion(3, 1, 2));
		editScene.addFrameButton(this.penPack.getTiledRegion(0, 1, 2));

		editScene.relayout();
		editScene.setTabSelected(false);

		// Starts in photo mode: currentMode 5 sends touches to photoSprite, and modeCode 6 matches
		// no tool branch of handleSceneTouch.
		this.currentMode = 5;
		modeCode = 6;
	}

	public void resetSelection(){
		clearSelection();
	}

	/**
	 * The check every selection action relies on: true only when spriteLayer exists, its j() is
	 * positive and currentSpriteIndex lies inside it; -2 and stale indices fail.
	 */
	public boolean hasSelection(){
		return this.spriteLayer != null && this.spriteLayer.j() > 0 &&
				currentSpriteIndex >= 0 && currentSpriteIndex < this.spriteLayer.j();
	}

	/**
	 * Toggles the flip state from the current value of the selected sprite's K().h().
	 */
	public void flipSprite(){
		if(this.hasSelection()){
			TouchSprite spr = (TouchSprite)this.spriteLayer.a(currentSpriteIndex);
			spr.setFlipped(!spr.K().h());
		}
	}

	/**
	 * Saves the selection's transform as the base for restoreSelectedTransform, which drag and
	 * pinch call before applying their total offset, factor or angle.
	 */
	public void saveSelectedTransform(){
		if(this.hasSelection()){
			((TouchSprite) this.spriteLayer.a(currentSpriteIndex)).saveTransform();
		}
	}

	public void restoreSelectedTransform(){
		if(this.hasSelection()){
			((TouchSprite) this.spriteLayer.a(currentSpriteIndex)).restoreTransform();
		}
	}

	/**
	 * onStackChanged only calls onEmpty, which does nothing.
	 */
	public void onStackChanged(){
		onEmpty();
	}

	public void onEmpty(){
	}

	/**
	 * Turns the tiles stamped during a brush stroke into one sprite. It crops strokeBitmap to the
	 * dirty rectangle and pads the texture to powers of two, so the 50x50 area from the stampTile
	 * example uses 64x64. The sprite is placed at the rectangle's corner, its atlas goes into
	 * spriteTextures and an add is recorded. The rectangle is reset to empty, so the next stroke
	 * starts fresh.
	 */
	public void flattenStroke(){
		// nothing was stamped, the dirty rectangle is still empty
		if(this.dirtyMaxX <= this.dirtyMinX || this.dirtyMaxY <= this.dirtyMinY){
			return;
		}
		Bitmap strokeArea = Bitmap.createBitmap(strokeBitmap, dirtyMinX, dirtyMinY, this.dirtyMaxX - dirtyMinX, this.dirtyMaxY - dirtyMinY);
		int w = 1;
		do{
			w *= 2;
		}while(w < strokeArea.getWidth());
		int h = 1;
		do{
			h *= 2;
		}while(h < strokeArea.getHeight());
		org.anddev.andengine.opengl.c.a.a.a_2 tmpTileAtlas = new org.anddev.andengine.opengl.c.a.a.a_2(w, h, org.anddev.andengine.opengl.c.f.f);
		this.f().h().a(new org.anddev.andengine.opengl.c.a_2[]{tmpTileAtlas});
		org.anddev.andengine.opengl.c.c.b region = TextureFactory.createFromBitmap(tmpTileAtlas, strokeArea, 0, 0);
		TouchSprite sprite = new TouchSprite(dirtyMinX, dirtyMinY, this.dirtyMaxX - dirtyMinX, this.dirtyMaxY - dirtyMinY, region);
		this.spriteLayer.b(sprite);
		this.mainScene.a((org.anddev.andengine.d.c.e) sprite);
		this.spriteTextures.put(sprite.getDownTime(), tmpTileAtlas);
		this.onStackChanged();
		this.dirtyMinX = Integer.MAX_VALUE;
		this.dirtyMinY = Integer.MAX_VALUE;
		this.dirtyMaxX = Integer.MIN_VALUE;
		this.dirtyMaxY = Integer.MIN_VALUE;
		recordAddUndo();
	}

	/**
	 * Rebuilds penPaint and edgePaint for penType, all as round-capped strokes. Type 0 draws both
	 * in penColor; 1 puts a white penPaint under a penColor edge; 2 draws only an embossed
	 * penColor edge; 3 puts a blurred translucent penColor glow under a near-white edge.
	 */
	public void applyPenStyle(){
		switch(penType){
		case 0:
			Log.e("","pen normal");
			this.penPaint = new Paint();
			penPaint.setAntiAlias(true);
			penPaint.setDither(true);
			penPaint.setColor(penColor);
			penPaint.setStyle(Paint.Style.STROKE);
			penPaint.setStrokeJoin(Paint.Join.ROUND);
			penPaint.setStrokeCap(Paint.Cap.ROUND);
			penPaint.setStrokeWidth(penWidth);
			edgePaint = new Paint();
			edgePaint.setAntiAlias(true);
			edgePaint.setDither(true);
			edgePaint.setColor(penColor);
			edgePaint.setStyle(Paint.Style.STROKE);
			edgePaint.setStrokeJoin(Paint.Join.ROUND);
			edgePaint.setStrokeCap(Paint.Cap.ROUND);
			edgePaint.setStrokeWidth(edgeWidth);
			// edgeWidth becomes penScale and penWidth penScale + 3 for types 0 and 1, + 6 for type
			// 2 and twice penScale for type 3. penScale 2 in type 1 gives a 5 px white stroke
			// around a 2 px colored line.
			edgeWidth = penScale;
			penWidth = penScale + 3.0f;
			break;
		case 1:
			Log.e("","pen edged");
			penPaint = new Paint();
			penPaint.setAntiAlias(true);
			penPaint.setDither(true);
			penPaint.setColor(0xffffffff);
			penPaint.setStyle(Paint.Style.STROKE);
			penPaint.setStrokeJoin(Paint.Join.ROUND);
			penPaint.setStrokeCap(Paint.Cap.ROUND);
			penPaint.setStrokeWidth(penWidth);
			edgePaint = new Paint();
			edgePaint.setAntiAlias(true);
			edgePaint.setDither(true);
			edgePaint.setColor(penColor);
			edgePaint.setStyle(Paint.Style.STROKE);
			edgePaint.setStrokeJoin(Paint.Join.ROUND);
			edgePaint.setStrokeCap(Paint.Cap.ROUND);
			edgePaint.setStrokeWidth(edgeWidth);
			edgeWidth = penScale;
			penWidth = penScale + 3.0f;
			break;
		case 2:
			penMaskFilter = new EmbossMaskFilter(new float[] { 1.0f, 1.0f, 1.0f }, 0.4f, 6.0f, 3.5f);
			penPaint = null;
			edgePaint = new Paint();
			edgePaint.setAntiAlias(true);
			edgePaint.setDither(true);
			edgePaint.setColor(penColor);
			edgePaint.setMaskFilter(penMaskFilter);
			edgePaint.setStyle(Paint.Style.STROKE);
			edgePaint.setStrokeJoin(Paint.Join.ROUND);
			edgePaint.setStrokeCap(Paint.Cap.ROUND);
			edgePaint.setStrokeWidth(edgeWidth);
			edgeWidth = penScale;
			penWidth = penScale + 6.0f;
			break;
		case 3:
			Log.e("","pen fluores");
			blurMaskFilter = new BlurMaskFilter(8.0f, BlurMaskFilter.Blur.NORMAL);
			penPaint = new Paint();
			penPaint.setAntiAlias(true);
			penPaint.setDither(true);
			// Replaces the alpha byte of penColor with 0x90 and keeps its RGB, so the glow is
			// partly transparent.
			penPaint.setColor((0x90000000 | (penColor & 0x00ffffff)));
			penPaint.setMaskFilter(blurMaskFilter);
			penPaint.setStyle(Paint.Style.STROKE);
			penPaint.setStrokeJoin(Paint.Join.ROUND);
			penPaint.setStrokeCap(Paint.Cap.ROUND);
			penPaint.setStrokeWidth(penWidth);
			edgePaint = new Paint();
			edgePaint.setAntiAlias(true);
			edgePaint.setDither(true);
			edgePaint.setColor(0xf0ffffff);
			edgePaint.setStyle(Paint.Style.STROKE);
			edgePaint.setStrokeJoin(Paint.Join.ROUND);
			edgePaint.setStrokeCap(Paint.Cap.ROUND);
			edgePaint.setStrokeWidth(edgeWidth);
			edgeWidth = penScale;
			penWidth = penScale * 2.0f;
			break;
		default:
			break;
		}
		// Reapplies the widths just derived from penScale, since the calls inside the cases used
		// the previous values.
		if(this.penPaint != null)
			penPaint.setStrokeWidth(penWidth);
		if(this.edgePaint != null)
			edgePaint.setStrokeWidth(edgeWidth);
	}

	/**
	 * Bounds of the current path, grown by half of the widest stroke
	 */
	public RectF strokeBounds() {
		RectF rect = new RectF();
		this.currentPath.computeBounds(rect, true);
		// penWidth 5 and edgeWidth 2 grow each side by 2.5; currentPath must not be null here.
		float half = (penWidth > edgeWidth ? penWidth : edgeWidth) / 2.0f;
		rect.left -= half;
		rect.right += half;
		rect.top -= half;
		rect.bottom = half + rect.bottom;
		return rect;
	}
}
