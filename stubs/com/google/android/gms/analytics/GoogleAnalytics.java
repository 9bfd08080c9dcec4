// Stand-in for the analytics SDK's entry point (the real one sends traffic off this machine):
// it hands out trackers that keep their hits on the device.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context);
        }
        return instance;
    }

    /** configResId names the tracker's XML configuration; its name is the tracker's id. */
    public Tracker newTracker(int configResId) {
        // Only the resource's entry name is used; the library reads the tracker's settings from
        // that XML.
        return new Tracker(context.getResources().getResourceEntryName(configResId));
    }
}
