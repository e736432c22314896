/*
 * Minimal stand-in for a JPush SDK class named only by the library fragment
 * src/main/java/cn/jpush/android/cache/JsonCache.java, which no app code calls. Holds only what
 * that fragment uses; the JPush service is not rebuilt.
 * The task that stores events handed to the cache; nothing is stored.
 */
package cn.jpush.android.cache;

import android.content.Context;

import org.json.JSONArray;

class PreferenceUtil implements Runnable {

	PreferenceUtil(Context context, JSONArray events) {
	}

	@Override
	public void run() {
	}
}
