/*
 * Wallpaper service that creates one WallpaperEngine per request and holds the state its engines
 * share.
 */
package com.misarel.myvalentinephoto;

import android.graphics.Bitmap;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;

public class ValentinePhotoWallpaper extends WallpaperService {
	/**
	 * Created with the service, so posted frame tasks run on the thread that created it.
	 */
	final Handler handler = new Handler();
	
	/**
	 * Static bitmaps are shared by all engines; each loadBitmaps call replaces them.
	 */
	static Bitmap background;
	static Bitmap effectBitmap;
	 
    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine(this);
    }
}
