/*
 * Minimal stand-in for a JPush SDK class named only by the library fragment
 * src/main/java/cn/jpush/android/cache/JsonCache.java, which no app code calls. Holds only what
 * that fragment uses; the JPush service is not rebuilt.
 * The fragment's log calls carry no message; they log nothing.
 */
package cn.jpush.android.cache;

class Logger {

	static void debug() {
	}

	static void info() {
	}

	static void warn() {
	}

	static void trace() {
	}

	static void error() {
	}
}
