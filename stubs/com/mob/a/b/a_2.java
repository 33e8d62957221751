// Stand-in for the Mob SDK product registry (com.mob.a.b.a_2, as named in the code); not the real SDK.
package com.mob.a.b;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * a(Context, product) returns the device id of this install for the product, creating and saving
 * one on first use.
 */
public class a_2 {
    public static synchronized String a(Context context, com.mob.a.a_2 product) {
        SharedPreferences prefs = context.getSharedPreferences("mob_commons", Context.MODE_PRIVATE);
        String key = "duid_" + product.a();
        String duid = prefs.getString(key, null);
        if (duid == null) {
            duid = UUID.randomUUID().toString();
            prefs.edit().putString(key, duid).apply();
        }
        return duid;
    }
}
