/*
 * Wraps an in-memory Bitmap as a texture source: a() and b() report the bitmap's own width and
 * height, and each a(config) call returns a new mutable copy in the requested config.
 */
package vn.calridor.app.funnyphoto;

import android.graphics.Bitmap;

import org.anddev.andengine.opengl.c.d.a;

public class BitmapTextureSource extends a implements org.anddev.andengine.opengl.c.a.a.a.c {
	private Bitmap bitmap;
	private int width;
	private int height;
    
	public BitmapTextureSource(Bitmap bitmap, int width, int height) {
		super(width,height);
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
	}

	@Override
	public int a() {
		return this.bitmap.getWidth();
	}

	@Override
	public Bitmap a(Bitmap.Config pBitmapConfig) {
		return this.bitmap.copy(pBitmapConfig, true);
	}

	@Override
	public int b() {
		return this.bitmap.getHeight();
	} 

}
