/*
 * Minimal stand-in for a JPush SDK class named only by the library fragment
 * src/main/java/cn/jpush/android/cache/JsonCache.java, which no app code calls. Holds only what
 * that fragment uses; the JPush service is not rebuilt.
 * There is no JPush server: nothing is sent, and the answer is that of a failed connection (-1).
 */
package cn.jpush.android.cache;

import android.content.Context;

import org.json.JSONObject;

class Uploader {

	static int send(Context context, JSONObject data, boolean compress) {
		return -1;
	}
}
