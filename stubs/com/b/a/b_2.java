// Stand-in for the analytics agent (com.b.a.b_2, as named in the code; events, page and session tracking); a no-op, not the real SDK.
package com.b.a;

import android.content.Context;

public class b_2 {
    /** Event. */
    public static void a(Context context, String eventId) {
    }

    /** Page start. */
    public static void a(String pageName) {
    }

    /** Page end. */
    public static void b(String pageName) {
    }

    /** Session resume. */
    public static void b(Context context) {
    }

    /** Session pause. */
    public static void a(Context context) {
    }
}
