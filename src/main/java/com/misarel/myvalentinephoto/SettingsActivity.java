/*
 * Single-screen host: on a fresh start it puts a new SettingsFragment into android.R.id.content,
 * where the tests look it up.
 */
package com.misarel.myvalentinephoto;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity and the wallpaper's settings activity. It only shows SettingsFragment.
 */
public class SettingsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first so the fragment manager restores saved fragments before the check below.
		super.onCreate(savedInstanceState);
		// A recreated screen gets its fragment back from the saved state, with any pending result.
		if (savedInstanceState == null) getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}
}
