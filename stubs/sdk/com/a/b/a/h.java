/*
 * Minimal stand-in for an obfuscated type of the protobuf-lite runtime (com.a.b.a =
 * com.google.protobuf), named only by the library fragments in src/main/java/cn/jpush, which no
 * app code calls. Holds only what those fragments use; nothing is rebuilt.
 * Stands in for GeneratedMessageLite.
 */
package com.a.b.a;

import java.io.IOException;

public abstract class h {

	protected h() {
	}

	protected h(byte unused) {
	}

	public abstract int Q();

	public abstract void a(e_2 output) throws IOException;
}
