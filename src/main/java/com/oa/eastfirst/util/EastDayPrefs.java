package com.oa.eastfirst.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ids of the news already read, kept in a SharedPreferences file of their own so that
 * clearing the cache can empty it without touching the settings.
 */
public final class EastDayPrefs {

	/**
	 * The file name on disk; changing it loses the ids already stored.
	 */
	private static final String PREFS_NAME = "eastday";

	private EastDayPrefs() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void clearAll(Context context) {
		// Empties only this file; the settings in EastNewsPrefs stay.
		prefs(context).edit().clear().commit();
	}
}
