/*
 * On tap, asks LiveWallpaperLauncher to launch the wallpaper named by ValentinePhotoWallpaper's
 * canonical class name, and reports the click as handled.
 */
package com.misarel.myvalentinephoto;

import android.preference.Preference;

import com.misarel.lib.wallpaper.LiveWallpaperLauncher;

class SetupWallpaperListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment settingsFragment;
	
	SetupWallpaperListener(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		LiveWallpaperLauncher.launch(settingsFragment.getActivity(), ValentinePhotoWallpaper.class.getCanonicalName());
		return true;
	}
}
