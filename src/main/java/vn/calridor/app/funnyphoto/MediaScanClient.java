/*
 * Asks the media scanner to index one file. The constructor stores the path and MIME type and
 * connects. Once connected, the file is scanned, and when the scan finishes the connection is
 * closed.
 */
package vn.calridor.app.funnyphoto;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	private String filePath;
	private String mimeType;
	private MediaScannerConnection scanConnection;

	public MediaScanClient(Context context, String filePath, String mimeType) {
		this.filePath = filePath;
		this.mimeType = mimeType;
		// scanFile may only be called after the connection reports it is connected, which is why
		// the path and type wait in fields until onMediaScannerConnected.
		scanConnection = new MediaScannerConnection(context, this);
		scanConnection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		scanConnection.scanFile(filePath, mimeType);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		scanConnection.disconnect();
	}
}
