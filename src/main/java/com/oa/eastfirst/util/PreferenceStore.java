/*
 * A lazily created singleton with no state of its own. Every method passes AppUtil.getAppContext()
 * to the matching EastNewsPrefs method, so keys and values are shared with that class. AppUtil
 * must therefore have its context ready before any call.
 */
package com.oa.eastfirst.util;

/**
 * EastNewsPrefs for callers without a Context at hand: the same file, through the app context.
 */
public class PreferenceStore {

	private static PreferenceStore instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized PreferenceStore getInstance() {
		if (instance == null) {
			instance = new PreferenceStore();
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return EastNewsPrefs.getString(AppUtil.getAppContext(), key, defValue);
	}

	public void putString(String key, String value) {
		EastNewsPrefs.saveString(AppUtil.getAppContext(), key, value);
	}

	public int getInt(String key, int defValue) {
		return EastNewsPrefs.getInt(AppUtil.getAppContext(), key, defValue);
	}

	public void putInt(String key, int value) {
		EastNewsPrefs.saveInt(AppUtil.getAppContext(), key, value);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return EastNewsPrefs.getBoolean(AppUtil.getAppContext(), key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), key, value);
	}
}
