/*
 * Each call fetches the default preferences for the context, then does a single get, put or
 * remove. Writes use apply(), which updates the in-memory values at once and writes the file in
 * the background. A read right after a save therefore already sees the new value.
 */
package com.selrelia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the app's default SharedPreferences.
 */
public class SharedPreferencesUtil {

	/**
	 * Every method goes through here, so all keys live in one file, the default one for the app.
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void savePreferences(Context context, String key, String value) {
		getSharedPreferences(context).edit().putString(key, value).apply();
	}

	public static void savePreferences(Context context, String key, boolean value) {
		getSharedPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static String getPreferences(Context context, String key, String defaultValue) {
		return getSharedPreferences(context).getString(key, defaultValue);
	}

	/**
	 * Reading a key that was saved as a String through this boolean getter throws
	 * ClassCastException instead of returning the default.
	 */
	public static boolean getPreferences(Context context, String key, boolean defaultValue) {
		return getSharedPreferences(context).getBoolean(key, defaultValue);
	}

	/**
	 * Removing a key that is not stored leaves the preferences unchanged.
	 */
	public static void deletePreferences(Context context, String key) {
		getSharedPreferences(context).edit().remove(key).apply();
	}
}
