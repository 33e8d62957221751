// Stand-in for an analytics event tracker (com.analytics.agent.EventTracker); a no-op, not the real SDK.
package com.analytics.agent;

import android.content.Context;

public class EventTracker {
    public static void onEvent(Context context, String eventId) {
        com.b.a.b_2.a(context, eventId);
    }
}
