// Stand-in for the Mob SDK resource helper (com.mob.tools.utils.R); not the real SDK.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {
    /** Path of the SDK's cache folder under the app's cache dir, created if missing. */
    public static String getCacheRoot(Context context) {
        File root = new File(context.getCacheDir(), "mob");
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getPath();
    }
}
