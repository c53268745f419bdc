/*
 * Updates the effect list's summary to the chosen effect's name when the user picks a new value.
 */
package com.misarel.myvalentinephoto;

import android.preference.ListPreference;
import android.preference.Preference;

class EffectChangeListener implements Preference.OnPreferenceChangeListener {
	final SettingsFragment settingsFragment;
	private final String[] effectNames;
	private final ListPreference effectPreference;
	
	EffectChangeListener(SettingsFragment settingsFragment, String[] effectNames, ListPreference effectPreference) {
		this.settingsFragment = settingsFragment;
		this.effectNames = effectNames;
		this.effectPreference = effectPreference;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The stored value is an index into effectNames; indices past the end show the last name,
		// as SettingsFragment.onCreate also does.
		int newEffect = Integer.parseInt(newValue.toString());
		if (newEffect < effectNames.length) {
			effectPreference.setSummary(effectNames[newEffect]);
		} else {
			effectPreference.setSummary(effectNames[effectNames.length - 1]);
		}
		
		// Returning true lets the preference save the new value.
		return true;
	}
}
