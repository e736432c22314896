/*
 * Minimal stand-in for an obfuscated protobuf-lite message class of the JPush SDK, a sibling of
 * the library fragments in src/main/java/cn/jpush/a/a, which no app code calls. Holds only what
 * those fragments use; nothing is rebuilt.
 * The message built by ae: a repeated int64 field.
 */
package cn.jpush.a.a;

import java.util.Collections;
import java.util.List;

public final class y {

	private static final y DEFAULT = new y();

	List<Long> b = Collections.emptyList();

	private y() {
	}

	y(ae builder, byte marker) {
	}

	public static y a() {
		return DEFAULT;
	}

	public boolean b() {
		return true;
	}
}
