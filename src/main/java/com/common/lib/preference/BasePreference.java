/*
 * Reads and writes int and boolean values in a private SharedPreferences file whose name a
 * subclass puts in preferenceName. The file is opened on first access and the handle is cached for
 * every later call.
 */
package com.common.lib.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store over the SharedPreferences file named by preferenceName.
 */
public abstract class BasePreference {

	protected String preferenceName;
	private Context context;
	private SharedPreferences preferences;

	public BasePreference(Context context) {
		this.context = context;
	}

	// Opened on first use: subclasses assign preferenceName after super().
	private SharedPreferences getPreferences() {
		// Once cached, the handle stays, so changing preferenceName afterwards has no effect.
		if (preferences == null) {
			preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		}
		return preferences;
	}

	public int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		// apply() writes to disk asynchronously, while the new value is visible to getInt at once.
		getPreferences().edit().putInt(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).apply();
	}
}
