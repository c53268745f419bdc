/*
 * Builds and starts the intent that opens the system live wallpaper picker on one wallpaper
 * service.
 */
package com.misarel.lib.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

public class LiveWallpaperLauncher {
	/**
	 * Starts the system's live wallpaper picker with the service className of this package
	 * preselected.
	 */
	public static void launch(Activity activity, String className) {
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		// The component pairs the activity's own package with className, so className must name a
		// service in this app.
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, className));
		activity.startActivity(intent);
	}
}
