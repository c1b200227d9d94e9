/*
 * Resolves named folders under the external storage root, calling mkdirs on every request before
 * it returns the absolute path.
 */
package vn.calridor.app.funnyphoto;

import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage. The temp folder holds camera shots and the scratch copies made for
 * share, wallpaper and upload; the menu clears it at start, so it is made again when asked for.
 * The default folder holds the photos the user saves.
 */
public class MediaStorage {

	public static String getDefaultDir() {
		return folder("FunnyPhoto");
	}

	public static String getTempDirectoryPath() {
		return folder("FunnyPhoto/temp");
	}

	private static String folder(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		// When the temp folder is asked for first, mkdirs also makes its FunnyPhoto parent; for an
		// existing folder it does nothing.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
