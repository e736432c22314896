/*
 * Minimal stand-in for an obfuscated type of the protobuf-lite runtime (com.a.b.a =
 * com.google.protobuf), named only by the library fragments in src/main/java/cn/jpush, which no
 * app code calls. Holds only what those fragments use; nothing is rebuilt.
 * Stands in for UninitializedMessageException.
 */
package com.a.b.a;

public class m extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
