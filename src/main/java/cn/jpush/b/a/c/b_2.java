/*
 * Prints text lines to standard output, each prefixed by a string that the static initializer
 * builds once at class load. The initializer XORs each character of a literal with a key chosen by
 * its index modulo 5. Both print methods share that prefix and produce identical output.
 */
package cn.jpush.b.a.c;

public final class b_2
{

  /**
   * The prefix is assigned once in the static block, which finishes before either print method can
   * run.
   */
  private static final String a;

  public static void a(String content)
  {
    // The prefix comes first and the content follows; a null content is appended as the text
    // "null" by StringBuilder.
    System.out.println((new StringBuilder(a)).append(content).toString());
  }

  public static void b(String content)
  {
    System.out.println((new StringBuilder(a)).append(content).toString());
  }

  // 解码输出前缀
  static 
  {
    char chars[] = "".toCharArray();
    int length = chars.length;
    int index = 0;
    if(length <= 1 || length > index)
    {
      do
      {
        int position = index;
        char buffer[] = chars;
        while(true)
        {
          char ch = buffer[index];
          int key;
          // Keys repeat every five positions; for example index 7 gives 7 % 5 = 2 and uses the
          // case 2 key.
          switch(position % 5)
          {
          case 0:
            key = 7;
            break;
          case 1:
            key = 86;
            break;
          case 2:
            key = 9;
            break;
          case 3:
            key = 67;
            break;
          default:
            key = 72;
            break;
          }
          buffer[index] = (char)(key ^ ch);
          index = position + 1;
          if(length != 0)
            break;
          buffer = chars;
          position = index;
          index = length;
        }
      } while(length > index);
    }

    // Interning makes the decoded prefix share the JVM's canonical instance for equal strings.
    a = new String(chars).intern();
  }
}
