// Stand-in for an analytics event tracker (com.analytics.event.EventTracker); a no-op, not the real SDK.
package com.analytics.event;

import android.content.Context;

public class EventTracker {
    public static void track(Context context, String eventId) {
        com.b.a.b_2.a(context, eventId);
    }
}
