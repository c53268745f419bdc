/*
 * Wraps one platform call that queues a single file for media indexing.
 */
package com.misarel.lib.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class MediaScanner {
	/**
	 * Has the media store index file, so galleries list it.
	 */
	public static void scanFile(Context context, File file) {
		// Null mime types and callback leave the type to the scanner and ask for no completion
		// notice.
		MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
	}
}
