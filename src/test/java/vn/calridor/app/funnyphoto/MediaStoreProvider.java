/*
 * Answers the media store requests that the menu makes after camera and gallery results, keeping
 * its state in two statics. call records its argument as the last scanned path and returns that
 * file's Uri under EXTRA_STREAM. query and openFile ignore the Uri asked for and always answer
 * with the picked file, so a test must set picked before a gallery result arrives.
 */
package vn.calridor.app.funnyphoto;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's media store, as far as the camera and the gallery need it: a scanned file keeps its file Uri, and
 * a picked image's Uri gives its file. It keeps the last scanned path.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Set by tests and read by query and openFile; null until a test assigns it.
     */
    static File picked;
    static String scanned;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        scanned = arg;
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Gives one row for any projection, the picked file's path and 0; MatrixCursor throws
        // unless the projection has exactly two columns.
        cursor.addRow(new Object[] {picked.getAbsolutePath(), 0});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return "image/jpeg"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
