/*
 * Minimal stand-in for an obfuscated protobuf-lite message class of the JPush SDK, a sibling of
 * the library fragments in src/main/java/cn/jpush/a/a, which no app code calls. Holds only what
 * those fragments use; nothing is rebuilt.
 * The message built by a_2: two nested messages, d_2 (field 1) and b_2 (field 2).
 */
package cn.jpush.a.a;

public final class az {

	private static final az DEFAULT = new az();

	int b;

	d_2 c = d_2.a();

	b_2 d = b_2.a();

	private az() {
	}

	az(a_2 builder, byte marker) {
	}

	public static az a() {
		return DEFAULT;
	}

	public boolean b() {
		return (b & 0x00000001) == 0x00000001;
	}

	public d_2 c() {
		return c;
	}

	public boolean d() {
		return (b & 0x00000002) == 0x00000002;
	}

	public b_2 e() {
		return d;
	}

	public boolean f() {
		return true;
	}
}
