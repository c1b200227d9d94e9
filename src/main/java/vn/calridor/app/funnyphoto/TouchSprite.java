/*
 * A sprite moved, scaled and rotated by one- and two-finger touches. handleTouch routes each event
 * by its masked MotionEvent action, then applies currentTransform to the sprite. A gesture
 * snapshots the sprite into savedTransform when it starts. Each move rebuilds currentTransform
 * from that snapshot plus the total change since the start, so small errors do not pile up over
 * moves. touchMode is 0 when idle, 1 while dragging and 2 during a two-finger gesture.
 */
package vn.calridor.app.funnyphoto;

import android.graphics.PointF;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;

import org.anddev.andengine.d.b.c;
import org.anddev.andengine.d.e.d;
import org.anddev.andengine.e.a.a_2;
import org.anddev.andengine.opengl.c.c.b;

public class TouchSprite extends d{
	/**
	 * posX/posY follow the drag during a gesture, lastPosX/lastPosY hold where the last drag
	 * ended, and offsetX/offsetY sum the finished drags; posX/posY also serve as the pivot for
	 * scale and rotate calls.
	 */
	public float posX = 0;
	public float posY = 0;
	public float lastPosX = 0;
	public float lastPosY = 0;
	public float offsetX = 0;
	public float offsetY = 0;
	/**
	 * baseScale and baseRotation absorb scaleDelta and rotationDelta at each pointer up; scale is
	 * clamped to 0.5..8 during two-finger moves, and startScale holds its value from when the
	 * second finger went down.
	 */
	public float baseScale = 1;
	public float scale = 1;
	public float startScale = 1;
	public float baseRotation = 0;
	public float scaleDelta = 1;
	public float rotationDelta = 0;
	private ImageTransform currentTransform, savedTransform;
	private int touchMode;
	private c highlight;
	
	/**
	 * Assigned only in the constructors, so getDownTime returns when the sprite was built.
	 */
	private long lastTouchTime;
	
	PointF startPoint = new PointF();
	PointF deltaPoint = new PointF();
	
	float startDistance = 1.0f;
	float startAngle = 0f;
	/**
	 * Second touch point; pointerDistance, pointerAngle and computeOffset refresh it only when
	 * event.d() is 1, and otherwise reuse the last stored value.
	 */
	float secondX, secondY;
	
	public TouchSprite(float pX, float pY, b pTextureRegion) {
		super(pX, pY, pTextureRegion);
		currentTransform = new ImageTransform();
		savedTransform = new ImageTransform();
		touchMode=0;
		// highlight is built at F() by E(), given a(0, 0.6, 0, 0.5), passed to b() and starts
		// hidden until setHighlightVisible(true).
		highlight  = new c(0, 0, F(), E());
		highlight.a(0f, 0.6f, 0f, 0.5f);
		b(highlight);
		setHighlightVisible(false);
		lastTouchTime = System.currentTimeMillis();
	}
	
	public TouchSprite(float pX, float pY, float pWidth, float pHeight, b pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
		currentTransform = new ImageTransform();
		savedTransform = new ImageTransform();
		touchMode=0;
		highlight  = new c(0, 0, pWidth, pHeight);
		highlight.a(0f, 0.6f, 0f, 0.5f);
		b(highlight);
		setHighlightVisible(false);
		lastTouchTime = System.currentTimeMillis();
	}

	
	private void computeOffset(PointF point, a_2 event){//compute offset point between first point and second point
		if(event.d() ==1){//second point is hide behind of first point, so we need get the second point location if don't
			secondX = event.b();
			secondY = event.c();
		}		
		// Half the vector from the second point to startPoint: startPoint (100, 100) and second
		// point (60, 20) give (20, 40).
		point.set((startPoint.x-secondX)/2, (startPoint.y-secondY)/2);
	}
	
	/*process touch down event*/
	private void onTouchDown(a_2 event){
		Log.e("", "vua cham");
		//save transform info so we can restore it during ACTION_MOVE event.
		savedTransform.readFrom(this);
		startPoint.set(event.b(), event.c());
		touchMode = 1;
	}
	
	/*process event when the second finger is pressed*/
	private void onPointerDown(a_2 event){
		// A second finger within 10 units of startPoint does not start mode 2, so touchMode and
		// the snapshot stay unchanged.
		startDistance = pointerDistance(event);
		startAngle = pointerAngle(event);
		//start zoom image if the distance between 2 fingers is enough.
		if(startDistance>10){
			//save transform info so we can restore it during ACTION_MOVE event.
			savedTransform.readFrom(this);
			startScale = scale;
			computeOffset(deltaPoint, event);
			touchMode = 2;
		}
	}
	
	/*process touch up event*/
	private void onTouchUp(a_2 event){
		int distX = (int) Math.abs(event.b() - startPoint.x);
		int distY = (int) Math.abs(event.c() - startPoint.y);		
		// Example: lastPosX 0 and a 30-unit drag leave posX at 30; here offsetX grows by 30 and
		// lastPosX becomes 30, so the next drag counts from there.
		offsetX += (posX-lastPosX);
		offsetY += (posY-lastPosY);
		lastPosX = posX;
		lastPosY = posY;
	}
	private void onPointerUp(a_2 event){
		// With mode 0, moves of the remaining finger do nothing until the next ACTION_DOWN.
		touchMode = 0;
		baseScale *= scaleDelta;
		scaleDelta = 1.0f;
		baseRotation += rotationDelta;
		rotationDelta = 0;
	}
	
	/*ong hanh dong keo luc dang cham*/
	private void onTouchMove(a_2 event){
		Log.e("", "vua keo");
		float dx, dy;
		if(touchMode == 1){
			// The saved snapshot is shifted by the total distance from startPoint, not by the last
			// step.
			currentTransform.copyFrom(savedTransform);
			dx = event.b() - startPoint.x;
			dy = event.c() - startPoint.y;
			posX=lastPosX+dx;
			posY=lastPosY+dy;
			currentTransform.translate(dx, dy);
		}else if(touchMode == 2){
			boolean hasResize = false;
			float distance = pointerDistance(event);
			if(distance>10){//zoom only when current distance is bigger than 10
				hasResize = true;
				currentTransform.copyFrom(savedTransform);
				scale = startScale;
				// Example: startScale 1, startDistance 100 and distance 1000 give scaleDelta 10
				// and scale 10, which is clamped to 8; scaleDelta is then recomputed as 8 so the
				// sprite matches the clamped scale.
				scaleDelta = distance/startDistance;
				scale  = scaleDelta * scale;
				if(scale>8) scale = 8;
				if(scale<0.5f) scale = 0.5f;
				scaleDelta = scale/startScale;
				currentTransform.scaleBy(scaleDelta, scaleDelta, posX, posY);
			}
			float angle = pointerAngle(event)-startAngle;
			// Changes within 0.08 radians are ignored. The snapshot is restored only if the scale
			// branch has not already done so, so one move can both scale and rotate. Radians
			// become degrees with the sign flipped: 0.5 gives about -28.6.
			if(angle>0.08f || angle<-0.08f){
				rotationDelta = angle;
				if(!hasResize){//only change the base image once = luc bat dau xoay
					currentTransform.copyFrom(savedTransform);
				}		
				currentTransform.rotateAround(-(angle*180)/(float) Math.PI, posX, posY);
			}				
		}
		
	}
	/**Tra lai khoang cach cua 2 diem cham*/	
	private float pointerDistance(a_2 event){
		if(event.d() == 1){
			secondX = event.b();
			secondY = event.c();
		}		
		float dx = startPoint.x - secondX;
		float dy = startPoint.y - secondY;
		return FloatMath.sqrt(dx*dx+dy*dy);
	}
	
	//tra ve goc tao boi 2 diem cham
	private float pointerAngle(a_2 event){
		if(event.d() == 1){
			secondX = event.b();
			secondY = event.c();
		}		
		float dx = startPoint.x - secondX;
		float dy = startPoint.y - secondY;
		float scale = FloatMath.sqrt(dx*dx+dy*dy);
		// asin gives -PI/2..PI/2, and when dx > 0 the result becomes PI minus that: dx -3, dy 4
		// gives about 0.93, while dx 3, dy 4 gives about 2.21.
		float angle = (float) Math.asin(dy/scale);
		if(dx>0) angle = (float)Math.PI-angle;
		return angle;
	}

	public long getDownTime(){
		return lastTouchTime;
	}

	public TouchSprite copy(){
		// The copy is built from the same e(), f(), F(), E() and K(), and currentTransform is both
		// applied to it and stored in it, so touches on the copy start from the same state.
		TouchSprite image = new TouchSprite(e(), f(), F(), E(), K());
		currentTransform.applyTo(image);
		image.getTransform().copyFrom(currentTransform);
		return image;
	}
	
	public ImageTransform getTransform(){
		return currentTransform;
	}

	public void saveTransform(){
		savedTransform.readFrom(this);
	}
	
	public void restoreTransform(){
		currentTransform.copyFrom(savedTransform);
	}
	
	/**
	 * Both transforms are reloaded from the sprite, with the pivot set to half of F() and E().
	 */
	public void resetTransform(){
		currentTransform.readFrom(this);
		savedTransform.readFrom(this);
	}
	
	public boolean handleTouch(a_2 event){
		// Actions outside this switch still reach applyTo below, and the method returns true in
		// every case.
		switch(event.g().getAction()&MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				onTouchDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				onTouchMove(event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				onPointerDown(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				onPointerUp(event);
				break;
			case MotionEvent.ACTION_UP:
				onTouchUp(event);
				break;
		}
		
		currentTransform.applyTo(this);
		
		return true;
	}
	
	public void setHighlightVisible(boolean visible){
		highlight.a(visible);
	}
	
	public void setBaseScale(float scale){
		baseScale = scale;
		c(scale, scale);
	}
	
	public void setBaseRotation(float rotation){
		baseRotation = rotation;
		b(rotation);
	}
	
	public void setPivot(int x, int y){
		setRotationCenter(x, y);
		setScaleCenter(x, y);
	}
	
	public void setFlipped(boolean flipped){
		K().setFlippedHorizontal(flipped);
	}
	
	@Override
	public Object clone() {
		return copy();
	}
	/**Phong to anh*/
	public void scaleBy(float ratio){
		currentTransform.scaleBy(ratio, ratio, posX, posY);
		currentTransform.applyTo(this);
	}
	/**
	 * Replaces the scale, whereas scaleBy multiplies it.
	 */
	public void scaleTo(float toSize){
		currentTransform.setScaleAndPivot(toSize, toSize, posX, posY);
		currentTransform.applyTo(this);
	}
	/**di chuyen anh*/
	public void moveBy(float dx, float dy){
		currentTransform.translate(dx, dy);
		currentTransform.applyTo(this);
		Log.e("", "dang di chuyen");
	}
	/**
	 * rotateAround adds to the stored rotation, so calling rotateTo(10) twice turns the sprite by
	 * 20 in total.
	 */
	public void rotateTo(float angle){
		currentTransform.rotateAround(angle, posX, posY);
		currentTransform.applyTo(this);
	}
}
