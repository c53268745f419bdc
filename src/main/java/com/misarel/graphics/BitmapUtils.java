/*
 * Decodes a bitmap so that it covers a requested size. A bounds-only pass reads the source size, a
 * subsampled decode cuts memory, and a final scale brings the picture to its exact size. Both
 * methods follow the same steps, one from a resource and one from a file.
 */
package com.misarel.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
	public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);
	    
	    float srcWidth = options.outWidth;
	    float srcHeight = options.outHeight;
	    // The smaller ratio makes the picture cover the request. Example: a 2000x1000 source for
	    // 500x500 gives ratios 4 and 2, so the factor is 2 and the result is 1000x500, matching
	    // the height and wider than requested.
	    float scaleFactor = Math.min(srcWidth / reqWidth, srcHeight / reqHeight);
	    
	    options.inJustDecodeBounds = false;
	    // Truncation keeps the subsample at or below the factor, so the decoded picture is not
	    // smaller than the target before the final scale.
	    options.inSampleSize = (int) scaleFactor;
	    options.inPurgeable = true;
	    
	    Bitmap tmp = BitmapFactory.decodeResource(res, resId, options);
	    
	    return Bitmap.createScaledBitmap(tmp, (int)(srcWidth / scaleFactor), (int)(srcHeight / scaleFactor), true);
	}
	
	public static Bitmap decodeSampledFile(String fileName, int reqWidth, int reqHeight) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(fileName, options);
	    
	    float srcWidth = options.outWidth;
	    float srcHeight = options.outHeight;
	    
	    float scaleFactor = Math.min(srcWidth / reqWidth, srcHeight / reqHeight);
	    
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = (int) scaleFactor;
	    options.inPurgeable = true;
	    
	    Bitmap tmp = BitmapFactory.decodeFile(fileName, options);
	    
	    return Bitmap.createScaledBitmap(tmp, (int)(srcWidth / scaleFactor), (int)(srcHeight / scaleFactor), true);
	}
}
