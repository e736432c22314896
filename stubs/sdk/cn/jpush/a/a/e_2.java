/*
 * Minimal stand-in for an obfuscated protobuf-lite message class of the JPush SDK, a sibling of
 * the library fragments in src/main/java/cn/jpush/a/a, which no app code calls. Holds only what
 * those fragments use; nothing is rebuilt.
 * The builder of d_2.
 */
package cn.jpush.a.a;

public final class e_2 implements com.a.b.a.l {

	@Override
	public com.a.b.a.l b(com.a.b.a.d_2 input, com.a.b.a.g extensionRegistry) {
		return this;
	}

	public e_2 a(d_2 message) {
		return this;
	}

	public d_2 d() {
		return d_2.a();
	}
}
