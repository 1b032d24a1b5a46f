package com.garvivo.fjava.kolkatalocaltraintimings;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application: it holds the one analytics Tracker that every screen reports to.
 */
public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    /**
     * The Tracker is made on first use and shared for the life of the process.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
