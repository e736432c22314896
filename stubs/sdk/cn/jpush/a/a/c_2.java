/*
 * Minimal stand-in for an obfuscated protobuf-lite message class of the JPush SDK, a sibling of
 * the library fragments in src/main/java/cn/jpush/a/a, which no app code calls. Holds only what
 * those fragments use; nothing is rebuilt.
 * The builder of b_2.
 */
package cn.jpush.a.a;

public final class c_2 implements com.a.b.a.l {

	@Override
	public com.a.b.a.l b(com.a.b.a.d_2 input, com.a.b.a.g extensionRegistry) {
		return this;
	}

	public c_2 a(b_2 message) {
		return this;
	}

	public b_2 d() {
		return b_2.a();
	}
}
