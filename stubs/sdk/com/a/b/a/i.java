/*
 * Minimal stand-in for an obfuscated type of the protobuf-lite runtime (com.a.b.a =
 * com.google.protobuf), named only by the library fragments in src/main/java/cn/jpush, which no
 * app code calls. Holds only what those fragments use; nothing is rebuilt.
 * Stands in for GeneratedMessageLite.Builder.
 */
package com.a.b.a;

import java.util.Collection;

public abstract class i extends b_2 implements Cloneable {

	protected i() {
	}

	public abstract i b();

	protected static <T> void a(Iterable<? extends T> values, Collection<? super T> list) {
		// Adds null elements, unlike protobuf's addAll, which throws NullPointerException.
		for (T value : values) {
			list.add(value);
		}
	}
}
