/*
 * A singleton preference store named SettingPreference, built on the application context; it holds
 * the font size, and other classes write further keys through the BasePreference accessors.
 */
package com.oa.eastfirst.settings;

import android.content.Context;

import com.common.lib.preference.BasePreference;

public class SettingPreferences extends BasePreference {

	private static SettingPreferences instance;

	public SettingPreferences(Context context) {
		super(context);
		preferenceName = "SettingPreference";
	}

	public static SettingPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new SettingPreferences(context.getApplicationContext());
		}
		return instance;
	}

	public int getFontSize() {
		// Defaults to 1 when no size has been saved.
		return getInt("key_font_size", 1);
	}
	
	public void setFontSize(int fontSize) {
		putInt("key_font_size", fontSize);
	}
}
