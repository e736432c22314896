/*
 * Static getters and savers over one private SharedPreferences file named "eastnews". Each getter
 * returns defValue when the key is absent. Each saver commits synchronously, so the value is on
 * disk when the call returns, at the cost of blocking the calling thread. Under SharedPreferences
 * rules, reading a key with a different type than it was saved with throws ClassCastException.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and remembered values, in one SharedPreferences file.
 */
public final class EastNewsPrefs {

	private static final String PREFS_NAME = "eastnews";

	private EastNewsPrefs() {
	}

	/**
	 * Opened on every call instead of held, so any Context will do and no reference to it is kept.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void saveLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
