package com.misarel.myvalentinephoto;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity and the wallpaper's settings activity. It only shows SettingsFragment.
 */
public class SettingsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}
}
