/*
 * Minimal stand-in for an obfuscated type of the protobuf-lite runtime (com.a.b.a =
 * com.google.protobuf), named only by the library fragments in src/main/java/cn/jpush, which no
 * app code calls. Holds only what those fragments use; nothing is rebuilt.
 * Stands in for InvalidProtocolBufferException.
 */
package com.a.b.a;

import java.io.IOException;

public class j extends IOException {

	private static final long serialVersionUID = 1L;

	public j(String message) {
		super(message);
	}
}
