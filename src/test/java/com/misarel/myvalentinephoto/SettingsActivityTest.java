/*
 * Drives the real settings screen under Robolectric and checks what each row stores, shows and
 * starts. Tests write preferences before open(), since summaries are read from stored values when
 * the screen is built, then click rows, pick dialog items through ShadowAlertDialog and hand
 * results back with receiveResult. MediaProvider, registered under the media authority, answers
 * the media store, and a resolve entry for the capture action gives the camera choice an activity
 * to start.
 */
package com.misarel.myvalentinephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Kept so the recreation test can take the first screen through pause, stop, save and destroy.
	 */
	private ActivityController<SettingsActivity> controller;
	private SettingsActivity activity;
	private SettingsFragment fragment;

	/** Plays the media store: answers the gallery's query and the camera file's scan. */
	public static class MediaProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Answers any query with one row for the first projected column: a full path when DATA is
		 * asked, otherwise the display name, so lookups of either kind find the same photo.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			String column = projection[0];
			cursor.addRow(new Object[]{column.equals(MediaStore.Images.Media.DATA) ? "/sdcard/DCIM/rose.jpg" : "rose.jpg"});
			return cursor;
		}
		/**
		 * Returns an image uri under EXTRA_STREAM for any method call; the arguments are ignored.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle result = new Bundle();
			result.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return result;
		}
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private void open() {
		// setup() takes the activity through create, start, resume and visible, so the fragment
		// and its preferences exist on return.
		controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		activity = controller.get();
		fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	private void click(String key) {
		// Runs the row's click handling as a tap would, including its OnPreferenceClickListener.
		fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
	}

	/** Clicks the photo row and picks an item of its dialog; returns the request started, if any. */
	private IntentForResult choosePhotoSource(int item) {
		click("pref_select_photo");
		// Items by index, as the tests use them: 0 gallery, 1 camera, 2 no photo.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Peeking leaves the request queued, and its intent is what receiveResult later matches
		// the result to.
		return shadowOf(activity).peekNextStartedActivityForResult();
	}

	/** Clicks a list row and picks an item of its dialog. */
	private void chooseListItem(String key, int item) {
		click(key);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		// The item click posts the dialog's dismissal, which Robolectric leaves unrun: dismiss it
		// as that post would, so the preference takes the choice.
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String summary(String key) {
		return fragment.findPreference(key).getSummary().toString();
	}

	private void store(String key, String value) {
		// commit() writes before returning, so a screen opened next reads the value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	@Test
	public void openShowsStoredPhotoEffectAndIntensity() {
		PhotoPrefs.setPhotoName(context, "rose.jpg");
		// List preferences keep their values as strings, so effect and intensity are stored that
		// way.
		store("pref_select_effect", "1");
		store("pref_effect_intensity", "2");
		open();
		assertEquals("rose.jpg", summary("pref_select_photo"));
		assertEquals("Lips", summary("pref_select_effect"));
		assertEquals("Medium", summary("pref_effect_intensity"));
	}

	@Test
	public void noPhotoNameAndEffectPastTheLabelsFallBack() {
		// Labels run Hearts, Lips, Balloons for 0 to 2, as the other tests show; 7 lies past them
		// and the summary falls back to Balloons, the last.
		store("pref_select_effect", "7");
		open();
		assertEquals(context.getString(R.string.default_image), summary("pref_select_photo"));
		assertEquals("Balloons", summary("pref_select_effect"));
		// Calls the change listener directly, skipping the dialog, to check the summary for a
		// value inside the labels and one outside them.
		fragment.findPreference("pref_select_effect").getOnPreferenceChangeListener()
				.onPreferenceChange(fragment.findPreference("pref_select_effect"), "0");
		assertEquals("Hearts", summary("pref_select_effect"));
		fragment.findPreference("pref_select_effect").getOnPreferenceChangeListener()
				.onPreferenceChange(fragment.findPreference("pref_select_effect"), "9");
		assertEquals("Balloons", summary("pref_select_effect"));
	}

	@Test
	public void setupWallpaperOpensPickerWithThisWallpaper() {
		open();
		click("pref_setup_wallpaper");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		assertEquals(new ComponentName(context, ValentinePhotoWallpaper.class),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}

	@Test
	public void galleryPhotoStoresPathAndName() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		open();
		IntentForResult pick = choosePhotoSource(0);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		// Request codes tell the two sources apart when the result comes back: 2 for the gallery
		// here, 1 for the camera.
		assertEquals(2, pick.requestCode);
		// Only the uri matters: MediaProvider turns it into the path and name asserted below.
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		assertEquals("/sdcard/DCIM/rose.jpg", PhotoPrefs.getPhotoPath(context));
		assertEquals("rose.jpg", PhotoPrefs.getPhotoName(context));
		assertEquals("rose.jpg", summary("pref_select_photo"));
	}

	/** Opens the screen and chooses the camera, which writes the one file that takePicture created. */
	private IntentForResult takePicture() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		// Makes the capture action resolve to an activity, as on a device with a camera app.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		// The directory has to exist before the screen can create the photo file in it.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
		open();
		IntentForResult capture = choosePhotoSource(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(1, capture.requestCode);
		// Plays the camera, which writes into the file the screen named; nothing else runs the
		// capture.
		try (FileOutputStream out = new FileOutputStream(picture())) {
			out.write(new byte[]{1, 2, 3});
		}
		return capture;
	}

	private File picture() {
		File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		// Exactly one file, so each capture creates a single file in the pictures directory.
		assertEquals(1, pictures.length);
		assertTrue(pictures[0].getName().endsWith(".jpg"));
		return pictures[0];
	}

	private void assertPictureStored() {
		File photo = picture();
		// Robolectric's shadow records the scan request instead of passing it to a scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
		assertEquals(photo.getAbsolutePath(), PhotoPrefs.getPhotoPath(context));
		assertEquals(photo.getName(), PhotoPrefs.getPhotoName(context));
		assertEquals(photo.getName(), summary("pref_select_photo"));
	}

	@Test
	public void cameraPictureIsScannedAndStored() throws Exception {
		IntentForResult capture = takePicture();
		// Null data, as a capture result can come back with none; the file has to be known from
		// before the capture.
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertPictureStored();
	}

	@Test
	public void cameraPictureIsStoredWhenTheScreenWasRecreatedMeanwhile() throws Exception {
		IntentForResult capture = takePicture();
		Bundle saved = new Bundle();
		// Runs the first screen down as the system would while the camera is in front, saving its
		// state into saved.
		controller.pause().stop().saveInstanceState(saved).destroy();
		// The new activity gets the saved state, so its fragment is restored rather than added
		// anew, and what it kept before the capture has to come through the bundle.
		activity = Robolectric.buildActivity(SettingsActivity.class).setup(saved).get();
		fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertPictureStored();
	}

	@Test
	public void noPhotoClearsPathAndName() {
		PhotoPrefs.setPhotoPath(context, "/sdcard/DCIM/rose.jpg");
		PhotoPrefs.setPhotoName(context, "rose.jpg");
		open();
		// The no-photo choice acts at once, with no result to wait for.
		choosePhotoSource(2);
		assertEquals("", PhotoPrefs.getPhotoPath(context));
		assertEquals("", PhotoPrefs.getPhotoName(context));
		assertEquals(context.getString(R.string.default_image), summary("pref_select_photo"));
	}

	@Test
	public void choosingAnEffectSavesItAndShowsItsLabel() {
		open();
		chooseListItem("pref_select_effect", 2);
		assertEquals("Balloons", summary("pref_select_effect"));
		assertEquals(2, PhotoPrefs.getEffect(context));
	}

	@Test
	public void choosingAnIntensitySavesItAndShowsItsLabel() {
		open();
		// Intensity items store a value one higher than their index: item 2 stores 3 and shows
		// Low, while a stored "2" shows Medium.
		chooseListItem("pref_effect_intensity", 2);
		assertEquals("Low", summary("pref_effect_intensity"));
		assertEquals(3, PhotoPrefs.getEffectIntensity(context));
	}

	@Test
	public void submitReviewOpensThisAppInTheStore() {
		open();
		click("pref_submit_review");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.misarel.myvalentinephoto", intent.getDataString());
	}

	@Test
	public void otherAppsOpensTheMakersListInTheStore() {
		open();
		click("pref_other_apps");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:" + context.getString(R.string.developer_name), intent.getDataString());
	}

	@Test
	public void shareOffersTextWithTheStoreLink() {
		open();
		click("pref_share");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent travels inside the chooser as EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Only the link is checked, since the rest of the text comes from a resource template.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.misarel.myvalentinephoto"));
	}
}
