package com.oa.eastfirst.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push settings owned by BaseApplication. The push receivers report each pushed article here,
 * whichever push service delivered it.
 */
public class PushSettings {

	private static final String PREFS_NAME = "push_settings";

	private final Context context;

	public PushSettings(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Remembers the last pushed article and the service that delivered it.
	 */
	public void onPushReceived(Context context, String url, String from) {
		// A file of its own, apart from EastNewsPrefs; each push overwrites the last, so only one
		// is remembered.
		SharedPreferences prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// One commit for both values, so url and service always come from the same push.
		prefs.edit().putString("last_push_url", url).putString("last_push_from", from).commit();
	}
}
