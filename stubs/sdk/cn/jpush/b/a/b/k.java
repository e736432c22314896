/*
 * Minimal stand-in for an obfuscated type of the JPush SDK, named only by the library fragment
 * src/main/java/cn/jpush/b/a/b/r.java, which no app code calls. Holds only what that fragment
 * uses; nothing is rebuilt, so nothing is kept or sent.
 * A request whose protocol message is made for a task id and an SDK tag.
 */
package cn.jpush.b.a.b;

public abstract class k {

	abstract j a(long taskId, String sdkTag);
}
