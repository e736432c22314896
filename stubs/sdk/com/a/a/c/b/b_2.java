/*
 * Minimal stand-in for an obfuscated Gson field annotation (most likely
 * com.google.gson.annotations.Expose), named only by the library fragment
 * src/main/java/cn/jpush/b/a/b/r.java, which no app code calls. Nothing reads it.
 */
package com.a.a.c.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b_2 {
}
