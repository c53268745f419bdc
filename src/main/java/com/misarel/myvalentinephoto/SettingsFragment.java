/*
 * Preference screen of the wallpaper. onCreate loads the preference XML, wires click and change
 * listeners, and writes summaries from stored values. Picking a photo goes through a dialog, then
 * a gallery or camera activity, and onActivityResult stores the path and name in PhotoPrefs.
 * Request code 1 marks camera results and 2 marks gallery results.
 */
package com.misarel.myvalentinephoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.misarel.file.FileUtils;
import com.misarel.lib.media.MediaScanner;

import java.io.File;

/**
 * photoFile carries the camera target from takePicture to onActivityResult, through the saved
 * state when the screen is recreated meanwhile.
 */
public class SettingsFragment extends PreferenceFragment {
	File photoFile;
	
	final void showPhotoSourceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle(R.string.select_photo);
		// The item order sets the which values that PhotoSourceDialogListener tests.
		builder.setItems(new CharSequence[]{getString(R.string.gallery), getString(R.string.take_picture), getString(R.string.no_photo)}, new PhotoSourceDialogListener(this));
		
		builder.create().show();
	}
	
	final void takePicture() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// The camera is launched only if some activity can handle the capture intent.
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			// The camera writes straight into this file through EXTRA_OUTPUT, so the result intent
			// is not read for request code 1. If the file cannot be created, nothing is launched.
			photoFile = FileUtils.createImageFile();
			
			if (photoFile != null) {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, 1);
			}
		}	
	}
	
	final void pickPhoto() {
		Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
		
		pickPhotoIntent.setType("image/*");
		startActivityForResult(pickPhotoIntent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// photoFile holds the file set by takePicture, or restored by onCreate.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				MediaScanner.scanFile(getActivity(), photoFile);
				// The path comes from the photo file itself, not from the returned intent.
				PhotoPrefs.setPhotoPath(getActivity(), photoFile.getAbsolutePath());
				String fileName = photoFile.getName();
				findPreference("pref_select_photo").setSummary(fileName);
				PhotoPrefs.setPhotoName(getActivity(), fileName);
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				Uri u = data.getData();
				
				// The gallery Uri is turned into a file path through the media DATA column and
				// into a label through DISPLAY_NAME; either is empty if the query yields nothing.
				PhotoPrefs.setPhotoPath(getActivity(), FileUtils.getPathFromUri(getActivity(), u));
				String fileName = FileUtils.getDisplayName(getActivity(), u);
				findPreference("pref_select_photo").setSummary(fileName);
				PhotoPrefs.setPhotoName(getActivity(), fileName);
			}
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the preferences are set up, so a camera result arriving after recreation
		// still finds its file.
		if (savedInstanceState != null) photoFile = (File) savedInstanceState.getSerializable("photoFile");
		addPreferencesFromResource(R.xml.preferences);
		
		findPreference("pref_setup_wallpaper").setOnPreferenceClickListener(new SetupWallpaperListener(this));
		Preference photoSelectPref = findPreference("pref_select_photo");
		photoSelectPref.setOnPreferenceClickListener(new PhotoPickListener(this));
		
		
		String photoName = PhotoPrefs.getPhotoName(getActivity());
		
		// An empty stored name means no photo is chosen.
		if (photoName.length() > 0) {
			photoSelectPref.setSummary(photoName);
		} else {
			photoSelectPref.setSummary(R.string.default_image);
		}
		
		findPreference("pref_submit_review").setOnPreferenceClickListener(new SubmitReviewListener(this));
		findPreference("pref_other_apps").setOnPreferenceClickListener(new OtherAppsListener(this));
		findPreference("pref_share").setOnPreferenceClickListener(new ShareListener(this));
		
		ListPreference effectPref = (ListPreference)findPreference("pref_select_effect");
		int selectedEffect = PhotoPrefs.getEffect(getActivity());
		String[] effects = getResources().getStringArray(R.array.array_effects);
		// Stored indices past the end of the array show the last effect name, the same rule
		// EffectChangeListener applies.
		if (selectedEffect < effects.length) {
			effectPref.setSummary(effects[selectedEffect]);
		} else {
			effectPref.setSummary(effects[effects.length - 1]);
		}
		effectPref.setOnPreferenceChangeListener(new EffectChangeListener(this, effects, effectPref));
		
		
		ListPreference effIntensPref = (ListPreference)findPreference("pref_effect_intensity");
		int selEffIntensity = PhotoPrefs.getEffectIntensity(getActivity());
		String[] intensityLabels = getResources().getStringArray(R.array.array_intensity);
		// Intensity values start at 1, so the label index is one less.
		effIntensPref.setSummary(intensityLabels[selEffIntensity - 1]);
		effIntensPref.setOnPreferenceChangeListener(new IntensityChangeListener(this, effIntensPref));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// photoFile may be null here; onCreate then reads it back as null.
		outState.putSerializable("photoFile", photoFile);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = super.onCreateView(inflater, container, savedInstanceState);
		if (v != null) {
			ListView lv = (ListView) v.findViewById(android.R.id.list);
			
			// Drops the list's default padding so rows reach the screen edges.
			lv.setPadding(0, 0, 0, 0);
		}
		
		return v;
	}
}
