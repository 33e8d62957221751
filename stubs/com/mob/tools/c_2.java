// Stand-in for the Mob SDK logger (com.mob.tools.c_2, as named in the code); not the real SDK.
package com.mob.tools;

import android.util.Log;

public class c_2 {
    private static final c_2 instance = new c_2();

    public static c_2 a() {
        return instance;
    }

    public void w(Throwable t) {
        Log.w("MobTools", t);
    }
}
