/*
 * Minimal stand-in for an obfuscated type of the protobuf-lite runtime (com.a.b.a =
 * com.google.protobuf), named only by the library fragments in src/main/java/cn/jpush, which no
 * app code calls. Holds only what those fragments use; nothing is rebuilt.
 * Stands in for CodedOutputStream.
 */
package com.a.b.a;

import java.io.IOException;

public final class e_2 {

	public static int b(int fieldNumber, c_2 value) {
		return 0;
	}

	public void a(int fieldNumber, c_2 value) throws IOException {
	}
}
