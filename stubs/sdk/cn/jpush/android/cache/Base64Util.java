/*
 * Minimal stand-in for a JPush SDK class named only by the library fragment
 * src/main/java/cn/jpush/android/cache/JsonCache.java, which no app code calls. Holds only what
 * that fragment uses; the JPush service is not rebuilt.
 */
package cn.jpush.android.cache;

import android.util.Base64;

class Base64Util {

	static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}
}
