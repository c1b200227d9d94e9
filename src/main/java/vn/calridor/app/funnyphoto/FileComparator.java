/*
 * Compares lastModified of b before a. Long.compare keeps large time gaps from overflowing, and a
 * file that does not exist reports 0, so it sorts last.
 */
package vn.calridor.app.funnyphoto;

import java.io.File;
import java.util.Comparator;

/** Newest file first, so the latest camera shot sorts to the front. */
public class FileComparator implements Comparator<File> {

	@Override
	public int compare(File a, File b) {
		return Long.compare(b.lastModified(), a.lastModified());
	}
}
