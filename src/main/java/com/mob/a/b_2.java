/*
 * Implements a_2 with fixed answers: a() and c() return constants, and b() returns the static
 * value last passed to a(String), which is shared by every instance.
 */
package com.mob.a;

import android.content.Context;

 public class b_2 implements a_2
 {

     private static String a;

    public static void a(String value)
    {
        b_2.a = value;
    }

    @Override
    public String a()
    {
        return "SHARESDK";
    }

    @Override
    public int c()
    {
        return 60066;
    }

    public String a(Context context)
    {
        return com.mob.a.b.a_2.a(context, this);
    }

    @Override
    public String b()
    {
        return a;
    }

}
