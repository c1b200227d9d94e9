/*
 * Holds translation, rotation, scale and a pivot point as plain fields, changed step by step and
 * pushed to a sprite with applyTo. readFrom reloads the fields from a sprite, and copyFrom takes
 * them from another transform.
 */
package vn.calridor.app.funnyphoto;

import org.anddev.andengine.d.e.d;

public class ImageTransform {
	/*Các tham số biến đổi ảnh*/
	float translateX, translateY;
	float rotation;
	float pivotX, pivotY;
	float scaleX, scaleY;
	
	public ImageTransform(){
		translateX = 0;
		translateY = 0;
		rotation = 0;
		pivotX = 0; 
		pivotY = 0;
		scaleX = 1.0f;
		scaleY = 1.0f;
	}
	
	/**dich chuyen*/
	public void translate(float dx, float dy){
		translateX+=dx;
		translateY+=dy;
	}
	
	
	/*quay quanh 1 diem pivot*/
	public void rotateAround(float drot, float cx, float cy){
		rotation += drot;
		pivotX = cx;
		pivotY = cy;
	}
	
	/**scale quanh pivot*/
	public void setScaleAndPivot(float scalex, float scaley, float cx, float cy){
		scaleX = scalex;
		scaleY = scaley;
		pivotX = cx;
		pivotY = cy;
	}
	
	public void readFrom(d sprite){
		translateX = sprite.e();
		translateY = sprite.f();
		scaleX = sprite.h();
		scaleY = sprite.i();
		rotation = sprite.g();
		pivotX = sprite.F()/2;
		pivotY = sprite.E()/2;
	}
	
	/**
	 * The pivot is not copied, so the target keeps its own pivotX and pivotY.
	 */
	public void copyFrom(ImageTransform tf){
		translateX = tf.translateX;
		translateY = tf.translateY;
		rotation = tf.rotation;
		scaleX = tf.scaleX;
		scaleY = tf.scaleY;
	}
	/**
	 * Multiplies, whereas setScaleAndPivot replaces: scaling by 2 and then by 1.5 gives 3.
	 */
	public void scaleBy(float scalex, float scaley, float cx, float cy){
		scaleX *= scalex;
		scaleY *= scaley;
		pivotX = cx;
		pivotY = cy;
	}
	
	/**
	 * The pivot fields are not passed to the sprite here.
	 */
	public void applyTo(d sprite){
		sprite.a(translateX, translateY);
		sprite.b(rotation);
		sprite.c(scaleX, scaleY);
	}

}
