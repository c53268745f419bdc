/*
 * Click handler for the share row: it fills a string-resource template with this app's store page,
 * sends it as plain text, and shows the send through a chooser titled by another resource.
 */
package com.misarel.myvalentinephoto;

import android.content.Intent;
import android.preference.Preference;

class ShareListener implements Preference.OnPreferenceClickListener {
	final SettingsFragment settingsFragment;

	ShareListener(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Offers a text about the app with its store link to any app that shares text. Returning
		// true marks the click handled.
		String link = "https://play.google.com/store/apps/details?id=" + settingsFragment.getActivity().getPackageName();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, settingsFragment.getString(R.string.share_text, link));
		// createChooser shows the picker even when a default app for sending text exists, so the
		// user always chooses.
		settingsFragment.startActivity(Intent.createChooser(shareIntent, settingsFragment.getString(R.string.share)));
		
		return true;
	}
}
