/*
 * Keeps one process-wide registry that creates a Google Analytics tracker for each target on first
 * request and returns that same tracker afterwards. initialize must run exactly once before
 * getInstance, and a second initialize or an early getInstance throws IllegalStateException.
 * Trackers are built lazily from the application context and cached in a map, and both static
 * accessors and get are synchronized.
 */
package com.ixvonix.simmgr.tracker;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ixvonix.simmgr.R;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

  public enum Target {
    APP,
  }

  private static AnalyticsTrackers instance;

  public static synchronized void initialize(Context context) {
    if (AnalyticsTrackers.instance != null) {
      throw new IllegalStateException("Extra call to initialize analytics trackers");
    }

    AnalyticsTrackers.instance = new AnalyticsTrackers(context);
  }

  public static synchronized AnalyticsTrackers getInstance() {
    if (AnalyticsTrackers.instance == null) {
      throw new IllegalStateException("Call initialize() before getInstance()");
    }

    return AnalyticsTrackers.instance;
  }

  private final Map<Target, Tracker> trackers = new HashMap<Target, Tracker>();
  private final Context context;

  private AnalyticsTrackers(Context context) {
    // Stores the application context rather than the caller's, so this long-lived singleton does
    // not keep the calling component alive.
    this.context = context.getApplicationContext();
  }

  public synchronized Tracker get(Target target) {
    if (!this.trackers.containsKey(target)) {
      Tracker tracker;
      switch (target) {
        case APP:
          tracker = GoogleAnalytics.getInstance(this.context).newTracker(R.xml.app_tracker);
          break;
        default:
          // Reached only if a Target constant exists without a matching case here.
          throw new IllegalArgumentException("Unhandled analytics target " + target);
      }
      this.trackers.put(target, tracker);
    }

    return this.trackers.get(target);
  }
}
