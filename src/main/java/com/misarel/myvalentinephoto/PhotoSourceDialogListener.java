/*
 * Acts on the choice made in the photo source dialog.
 */
package com.misarel.myvalentinephoto;

import android.content.DialogInterface;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
	
	final SettingsFragment settingsFragment;
	
	PhotoSourceDialogListener(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which follows the item order in showPhotoSourceDialog: 0 is gallery, 1 is camera, 2 is
		// no photo.
		if (which == 0) {
			settingsFragment.pickPhoto(); 
		} else if (which == 1) {
			settingsFragment.takePicture();
		} else {
			// Clearing both values makes the wallpaper fall back to its bundled background and the
			// summary show the default label.
			PhotoPrefs.setPhotoName(settingsFragment.getActivity(), "");
			PhotoPrefs.setPhotoPath(settingsFragment.getActivity(), "");
			settingsFragment.findPreference("pref_select_photo").setSummary(R.string.default_image);
		}
	}
}
