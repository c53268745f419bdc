/*
 * Builds JPEG files for camera output and reads image rows from the media content provider.
 * createImageFile makes an empty, uniquely named .jpg in the shared Pictures directory.
 * getPathFromUri and getDisplayName each query one column of the row behind a content Uri, and
 * fileExists checks a stored path.
 */
package com.misarel.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
	public static File createImageFile() {
	    // createTempFile adds its own unique characters after this prefix, so two calls in the
	    // same second still get distinct files.
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String imageFileName = "JPEG_" + timeStamp + "_";
	    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	    File image = null;
	    
	    try {
			image = File.createTempFile(imageFileName,  /* prefix */
			        ".jpg",         /* suffix */
			        storageDir      /* directory */
			);
		} catch (IOException e) {
			// On failure the trace is printed and null is returned, so callers must check the
			// result.
			e.printStackTrace();
		}
	    
	    return image;
	}
	
	public static String getPathFromUri(Context context, Uri uri){
		// An empty result means the query returned no cursor or no rows; only the first row is
		// read.
		String p = ""; 
        String[] proj = { MediaStore.Images.Media.DATA };
        
		Cursor c = context.getContentResolver().query(uri, proj, null, null, null);
			
		// Is there any image?
		if (c != null && c.moveToNext()) {
			p = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
		}
		if (c != null) c.close();
		
		return p;
	}
	
	public static boolean fileExists(String filePath) {
		return new File(filePath).exists();
	}
	
	public static String getDisplayName(Context context, Uri uri){
		String p = ""; 
        String[] proj = { MediaStore.Images.Media.DISPLAY_NAME };
        
		Cursor c = context.getContentResolver().query(uri, proj, null, null, null);
			
		// Is there any image?
		if (c != null && c.moveToNext()) {
			p = c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
		}
		if (c != null) c.close();
		
		return p;
	}
}
