/*
 * Minimal stand-in for an obfuscated type of the protobuf-lite runtime (com.a.b.a =
 * com.google.protobuf), named only by the library fragments in src/main/java/cn/jpush, which no
 * app code calls. Holds only what those fragments use; nothing is rebuilt.
 * Stands in for ByteString.
 */
package com.a.b.a;

public final class c_2 {

	public static final c_2 a = new c_2();

	private c_2() {
	}

	public static c_2 a(String text) {
		return new c_2();
	}
}
