/*
 * Minimal stand-in for a JPush SDK class named only by the library fragment
 * src/main/java/cn/jpush/android/cache/JsonCache.java, which no app code calls. Holds only what
 * that fragment uses; the JPush service is not rebuilt.
 */
package cn.jpush.android.cache;

import android.text.TextUtils;

class TextHelper {

	static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}
}
