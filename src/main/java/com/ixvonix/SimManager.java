/*
 * Serves as the process-wide Application. onCreate stores the single instance in a static field
 * and makes sure the analytics trackers exist. After that, the static helpers read preferences and
 * build flags through that field. The instance methods send screen views and events through the
 * APP target of AnalyticsTrackers, so they only work once onCreate has run.
 */
package com.ixvonix;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvonix.simmgr.tracker.AnalyticsTrackers;

/**
 * The application: holds the settings and reports screens and events through the APP tracker.
 */
public class SimManager extends Application {
    private static SimManager instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every static helper reads this field. Until it is set, isSetup answers false and
        // isDebugOrEmulator would throw NullPointerException.
        instance = this;
        // AnalyticsTrackers refuses a second initialize, so a later Application in the same
        // process keeps the trackers of the first.
        synchronized (AnalyticsTrackers.class) {
            try {
                // Throws IllegalStateException while no trackers exist, which is how a first start
                // is told apart from a later one.
                AnalyticsTrackers.getInstance();
            } catch (IllegalStateException notYet) {
                AnalyticsTrackers.initialize(this);
            }
        }
    }

    public static synchronized SimManager getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static boolean isDebugOrEmulator() {
        return (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                || Build.FINGERPRINT.startsWith("generic");
    }

    public static boolean isSetup() {
        return instance != null;
    }

    /**
     * Whether the ad-free purchase was made. The app has no purchase flow that records one, so
     * this answers unpaid.
     */
    public static boolean isSuper() {
        return false;
    }

    private Tracker getTracker() {
        return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    public void trackScreenView(String screenName) {
        Tracker tracker = getTracker();
        // The name stays on the tracker, so later hits from the same tracker carry it too, events
        // included.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(String category, String action) {
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }
}
