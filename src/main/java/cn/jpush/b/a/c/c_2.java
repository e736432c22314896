/*
 * Turns a byte array into hex text, using a 16-entry character table that the static initializer
 * decodes once at class load. The initializer XORs each literal character with a key picked by
 * index modulo 5. The encoder looks up one table character for each half of every byte.
 */
package cn.jpush.b.a.c;

public final class c_2
{

  private static final String a;

  public static String a(byte rawDatas[])
  {
    String hexStr;
    // A null array yields an empty result instead of an exception.
    if(rawDatas == null)
    {
      hexStr = "";
    } else
    {
      StringBuffer hexBuffer = new StringBuffer(rawDatas.length * 2);
      for(int i = 0; i < rawDatas.length; i++)
      {
        // The mask is needed because bytes are sign-extended. For example, byte -1 (0xFF) shifted
        // right by 4 is still -1, and & 0xf turns it into 15. Both indexes stay within 0..15, so
        // the table must hold at least sixteen characters.
        hexBuffer.append(a.charAt((rawDatas[i] >> 4) & 0xf)).append(a.charAt(rawDatas[i] & 0xf));
        // Every byte is followed by a space, including the last one. For example, three bytes give
        // nine characters: two digits and a space for each.
        hexBuffer.append(' ');
      }

      hexStr = hexBuffer.toString();
    }
    return hexStr;
  }

  // 解码字符表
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
          switch(position % 5)
          {
          case 0:
            key = 85;
            break;
          case 1:
            key = 116;
            break;
          case 2:
            key = 81;
            break;
          case 3:
            key = 103;
            break;
          default:
            key = 34;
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

    a = new String(chars).intern();
  }
}
