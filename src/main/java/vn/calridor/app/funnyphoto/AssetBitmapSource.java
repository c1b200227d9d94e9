package vn.calridor.app.funnyphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.f.b_2;
import org.anddev.andengine.opengl.c.a.a.a.a;

/**
 * Decodes an asset and scales it to the width and height given at construction, whatever the
 * asset's own size.
 */
public class AssetBitmapSource extends a {
	private Context context;
	private String assetPath;
	private int width;
	private int height;
	public AssetBitmapSource(Context context, String assetPath, int width, int height) {
		super(context, assetPath);
		this.context = context;
		this.assetPath = assetPath;
		this.width = width;
		this.height = height;
		
	}
	/**
	 * Decodes in the requested config, then scales without filtering. The full-size decode is
	 * recycled right after unless scaling returned it, so only the scaled bitmap stays. On IOException it logs and returns
	 * null; the stream is closed in either case.
	 */
	@Override
	public Bitmap a(Bitmap.Config pBitmapConfig) {
		InputStream in = null;
		Bitmap bitmap = null;
		
		try {
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inPreferredConfig = pBitmapConfig;
			Log.e("asfasf path sadfas gsdg",""+assetPath);
			in = context.getAssets().open(assetPath);
			Bitmap b =  BitmapFactory.decodeStream(in, null, decodeOptions);
			 bitmap = Bitmap.createScaledBitmap(b, width, height, false);
			 if (b != bitmap) b.recycle();
			
			return bitmap;
		} catch (IOException e) {
			b_2.c("Failed loading Bitmap in " + this.getClass().getSimpleName() + ". AssetPath: " + this.assetPath, e);
			return null;
		} finally {
			org.anddev.andengine.f.g.a(in);
		}
	}

}
