/*
 * Minimal stand-in for an obfuscated type of the loopj/cz.msebera httpcore library (b.a.a.a =
 * cz.msebera.android.httpclient), named only by the library fragment src/main/java/b/a/a/a/n,
 * which no app code calls. Holds only what that fragment uses; nothing is rebuilt.
 * Stands in for HttpResponse.
 */
package b.a.a.a;

public interface s {
}
