/*
 * Reads and writes the wallpaper's settings in the default shared preferences, which the
 * preference screen also writes, so both sides see the same values.
 */
package com.misarel.myvalentinephoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PhotoPrefs {
	private static String photoPathKey = "pref_photo_path";
	private static String photoNameKey = "pref_photo_name";
	
    public static String getPhotoPath(Context ctx) {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
    	
    	// An empty string means no photo is chosen; WallpaperEngine then uses the bundled
    	// background.
    	return pref.getString(photoPathKey, "");
    }
    
    public static void setPhotoPath(Context ctx, String path) {
    	SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
    	e.putString(photoPathKey, path);
    	// commit writes synchronously, so the wallpaper reads the new path even if it reloads
    	// right away.
    	e.commit();
    }
    
    public static String getPhotoName(Context ctx) {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
    	
    	return pref.getString(photoNameKey, "");
    }
    
    public static void setPhotoName(Context ctx, String name) {
    	SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
    	e.putString(photoNameKey, name);
    	e.commit();
    }
    
    public static int getEffect(Context ctx) {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
    	// List preferences store their values as strings, hence the parse; the defaults are the
    	// first effect and intensity 1.
    	String res = pref.getString("pref_select_effect", "0");
    	
    	return Integer.parseInt(res);
    }
    
    public static int getEffectIntensity(Context ctx) {
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
    	String res = pref.getString("pref_effect_intensity", "1");
    	
    	return Integer.parseInt(res);
    }
}
