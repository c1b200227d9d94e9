/*
 * Holds a picked image's bitmap, URI and file path; getImagePath looks the path up in the media
 * store by URI, and recycle releases the bitmap.
 */
package vn.calridor.app.funnyphoto;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class PickedImage {
	public Bitmap bitmap;
	public Uri uri;
	public String path;

	public String getImagePath(Activity activity) {
		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.ORIENTATION };
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);

		// A null cursor yields an empty string and leaves path unchanged.
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			return path;
		} else
			return "";
	}
	
	/**
	 * Any exception, such as a null bitmap on a second call, is swallowed.
	 */
	public void recycle () {
		try {
			bitmap.recycle();
			bitmap = null;
			System.gc();
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			
		} 

	}
}
