package cn.jpush.b.a.b;

import cn.jpush.protocol.al;
import cn.jpush.protocol.am;

public class r
  extends k
{

  @com.google.gson.annotations.Expose
  long a;

  @com.google.gson.annotations.Expose
  String b;

  @com.google.gson.annotations.Expose
  String c;

  @Override
  final j a(long taskId, String sdkTag)
  {
    am builder = al.i().a(a);
    if(b != null)
      builder.a(com.a.b.a.c_2.a(b));
    if(c != null)
      builder.b(com.a.b.a.c_2.a(c));
    return new j(7, 1, taskId, sdkTag, builder.a());
  }
}
