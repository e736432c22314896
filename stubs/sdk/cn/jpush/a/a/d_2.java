/*
 * Minimal stand-in for an obfuscated protobuf-lite message class of the JPush SDK, a sibling of
 * the library fragments in src/main/java/cn/jpush/a/a, which no app code calls. Holds only what
 * those fragments use; nothing is rebuilt.
 * Field 1 of az; its builder is e_2.
 */
package cn.jpush.a.a;

public final class d_2 {

	private static final d_2 DEFAULT = new d_2();

	public static d_2 a() {
		return DEFAULT;
	}

	public static e_2 o() {
		return new e_2();
	}

	public static e_2 a(d_2 prototype) {
		return o().a(prototype);
	}
}
