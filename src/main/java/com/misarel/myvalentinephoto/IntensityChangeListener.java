/*
 * Shows the chosen intensity's label as the summary of the intensity list preference.
 */
package com.misarel.myvalentinephoto;

import android.preference.ListPreference;
import android.preference.Preference;

class IntensityChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment settingsFragment;
	private final ListPreference intensityPreference;

	IntensityChangeListener(SettingsFragment settingsFragment, ListPreference intensityPreference) {
		this.settingsFragment = settingsFragment;
		this.intensityPreference = intensityPreference;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		int newIntensity = Integer.parseInt(newValue.toString());
		String[] intensityLabels = settingsFragment.getResources().getStringArray(R.array.array_intensity);
		// Values are 1-based, so value 1 maps to the first label; SettingsFragment.onCreate and
		// WallpaperEngine.spawnIfNeeded use the same offset.
		intensityPreference.setSummary(intensityLabels[newIntensity - 1]);
		
		return true;
	}
}
