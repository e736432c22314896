/*
 * Minimal stand-in for an obfuscated type of the JPush SDK, named only by the library fragment
 * src/main/java/cn/jpush/b/a/b/r.java, which no app code calls. Holds only what that fragment
 * uses; nothing is rebuilt, so nothing is kept or sent.
 * A protocol message (an int64 and two bytes fields); am is its builder.
 */
package cn.jpush.protocol;

public final class al {

	al() {
	}

	public static am i() {
		return new am();
	}
}
