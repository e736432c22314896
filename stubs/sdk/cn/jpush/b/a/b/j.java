/*
 * Minimal stand-in for an obfuscated type of the JPush SDK, named only by the library fragment
 * src/main/java/cn/jpush/b/a/b/r.java, which no app code calls. Holds only what that fragment
 * uses; nothing is rebuilt, so nothing is kept or sent.
 * A protocol request: command, version, task id, SDK tag and message body.
 */
package cn.jpush.b.a.b;

import cn.jpush.protocol.al;

public class j {

	public j(int command, int version, long taskId, String sdkTag, al body) {
	}
}
