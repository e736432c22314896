/*
 * Minimal stand-in for an obfuscated type of the protobuf-lite runtime (com.a.b.a =
 * com.google.protobuf), named only by the library fragments in src/main/java/cn/jpush, which no
 * app code calls. Holds only what those fragments use; nothing is rebuilt.
 * Stands in for CodedInputStream; it has no input, so it reads only an end of input.
 */
package com.a.b.a;

public final class d_2 {

	public int a() {
		return 0;
	}

	public boolean b(int tag) {
		return false;
	}

	public void a(l builder, g extensionRegistry) {
	}

	public c_2 d() {
		return c_2.a;
	}

	public long b() {
		return 0L;
	}

	public int f() {
		return 0;
	}

	public int c(int byteLimit) {
		return 0;
	}

	public void d(int oldLimit) {
	}

	public int g() {
		return 0;
	}
}
