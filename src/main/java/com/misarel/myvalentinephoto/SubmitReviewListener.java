/*
 * Click handler for the review row: opens the store's details page for the running package.
 */
package com.misarel.myvalentinephoto;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class SubmitReviewListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment settingsFragment;

	SubmitReviewListener(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Opens this app's page in the store app. Returning true marks the click handled.
		Uri page = Uri.parse("market://details?id=" + settingsFragment.getActivity().getPackageName());
		// The package name comes from the live activity at click time, so the page matches
		// whatever package the app runs as.
		settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW, page));
		
		return true;
	}
}
