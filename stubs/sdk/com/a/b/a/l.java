/*
 * Minimal stand-in for an obfuscated type of the protobuf-lite runtime (com.a.b.a =
 * com.google.protobuf), named only by the library fragments in src/main/java/cn/jpush, which no
 * app code calls. Holds only what those fragments use; nothing is rebuilt.
 * Stands in for MessageLite.Builder.
 */
package com.a.b.a;

public interface l {

	l b(d_2 input, g extensionRegistry);
}
