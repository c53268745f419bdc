/*
 * Opens the photo source dialog when the photo preference is tapped, and reports the click as
 * handled.
 */
package com.misarel.myvalentinephoto;

import android.preference.Preference;

class PhotoPickListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment settingsFragment;

	PhotoPickListener(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		settingsFragment.showPhotoSourceDialog();
		
		return true;
	}

}
