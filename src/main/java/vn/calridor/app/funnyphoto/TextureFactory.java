/*
 * Static helpers that wrap a bitmap, a plain file, a screen-scaled file or an asset in a source
 * object and pass it with width and height to the inherited a(texture, source, width, height),
 * returning the region it builds.
 */
package vn.calridor.app.funnyphoto;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class TextureFactory extends org.anddev.andengine.opengl.c.a.a.b {
	
	public static org.anddev.andengine.opengl.c.c.b createFromBitmap(org.anddev.andengine.opengl.c.a.a.a_2 texture, Bitmap source, int width, int height) {
		BitmapTextureSource tSource = new BitmapTextureSource(source, width, height);
		return a(texture, tSource, width, height);
	}
	
	public static org.anddev.andengine.opengl.c.c.b createFromFile(org.anddev.andengine.opengl.c.a.a.a_2 texture, File source, int width, int height) {
		
		org.anddev.andengine.opengl.c.a.a.a.b tSource = new org.anddev.andengine.opengl.c.a.a.a.b(source, width, height);
		return a(texture, tSource, width, height); 
	}
	
	/**
	 * ScaledFileBitmap receives both the region size and the screen size.
	 */
	public static org.anddev.andengine.opengl.c.c.b createFromTiledFile(org.anddev.andengine.opengl.c.a.a.a_2 texture, File source, int width, int height, int screenWidth, int screenHeight) {
		
		ScaledFileBitmap tSource = new ScaledFileBitmap(source, width, height, screenWidth, screenHeight);
		return a(texture, tSource, width, height); 
	}
	
	/**
	 * AssetBitmapSource scales the decoded asset to screenWidth by screenHeight, while the region
	 * requested from a() uses width and height.
	 */
	public static org.anddev.andengine.opengl.c.c.b createFromAsset(org.anddev.andengine.opengl.c.a.a.a_2 texture, Context context, String filePath, int width, int height, int screenWidth, int screenHeight) {
		
		AssetBitmapSource tSource = new AssetBitmapSource(context, filePath, screenWidth, screenHeight);
		return a(texture, tSource, width, height); 
	}
}
