/*
 * Minimal stand-in for an obfuscated protobuf-lite message class of the JPush SDK, a sibling of
 * the library fragments in src/main/java/cn/jpush/a/a, which no app code calls. Holds only what
 * those fragments use; nothing is rebuilt.
 * Field 2 of az; its builder is c_2.
 */
package cn.jpush.a.a;

public final class b_2 {

	private static final b_2 DEFAULT = new b_2();

	public static b_2 a() {
		return DEFAULT;
	}

	public static c_2 R() {
		return new c_2();
	}

	public static c_2 a(b_2 prototype) {
		return R().a(prototype);
	}
}
