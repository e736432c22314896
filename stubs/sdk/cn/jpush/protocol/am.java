/*
 * Minimal stand-in for an obfuscated type of the JPush SDK, named only by the library fragment
 * src/main/java/cn/jpush/b/a/b/r.java, which no app code calls. Holds only what that fragment
 * uses; nothing is rebuilt, so nothing is kept or sent.
 * The builder of al.
 */
package cn.jpush.protocol;

import com.a.b.a.c_2;

public final class am {

	am() {
	}

	public am a(long value) {
		return this;
	}

	public am a(c_2 value) {
		return this;
	}

	public am b(c_2 value) {
		return this;
	}

	public al a() {
		return new al();
	}
}
