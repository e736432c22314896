/*
 * Minimal stand-in for a JPush SDK class named only by the library fragment
 * src/main/java/cn/jpush/android/cache/JsonCache.java, which no app code calls. Holds only what
 * that fragment uses; the JPush service is not rebuilt.
 * There is no JPush identity or connection, so nothing is hashed, identified or encoded.
 */
package cn.jpush.android.cache;

import android.content.Context;

class Utils {

	static String hash(String text) {
		return null;
	}

	static String getIdentifier(Context context) {
		return null;
	}

	static boolean isConnected(Context context) {
		return false;
	}

	static String encode(byte[] data) {
		return null;
	}
}
