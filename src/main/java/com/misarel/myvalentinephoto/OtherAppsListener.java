/*
 * Click handler for one settings row that sends the user to a store search of the maker's apps;
 * the search term comes from a string resource read through the fragment it holds.
 */
package com.misarel.myvalentinephoto;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class OtherAppsListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment settingsFragment;

	OtherAppsListener(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Opens the maker's list of apps in the store app. Returning true marks the click handled.
		Uri list = Uri.parse("market://search?q=pub:" + settingsFragment.getString(R.string.developer_name));
		// Started through the fragment, so the fragment must be attached to an activity at click
		// time.
		settingsFragment.startActivity(new Intent(Intent.ACTION_VIEW, list));
		
		return true;
	}
}
