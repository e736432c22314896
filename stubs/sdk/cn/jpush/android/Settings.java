/*
 * Minimal stand-in for a JPush SDK class named only by the library fragment
 * src/main/java/cn/jpush/android/cache/JsonCache.java, which no app code calls. Holds only what
 * that fragment uses; the JPush service is not rebuilt.
 * There is no JPush registration, so there is no client id (0) and no secret.
 */
package cn.jpush.android;

public class Settings {

	public static long getClientId() {
		return 0L;
	}

	public static String getSecret() {
		return null;
	}
}
