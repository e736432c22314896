/*
 * A singleton front for the font size stored in SettingPreferences. When obtained through
 * getInstance, both singletons hold the application context rather than the context passed in.
 */
package com.oa.eastfirst.settings;

import android.content.Context;

public class SettingsManager {

	private static SettingsManager instance;
	private Context appContext;

	public SettingsManager(Context appContext) {
		this.appContext = appContext;
	}

	public static SettingsManager getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsManager(context.getApplicationContext());
		}
		return instance;
	}

	public SettingPreferences getSettings() {
		return SettingPreferences.getInstance(appContext);
	}
	
	public void setFontSize(int size) {
		getSettings().setFontSize(size);
	}

	public int getFontSize() {
		return getSettings().getFontSize();
	}
}
