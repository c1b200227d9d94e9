// Stand-in for the Google Analytics tracker: no network; page views are not kept.
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {
    private static GoogleAnalyticsTracker instance;

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker();
        }
        return instance;
    }

    /** Starts the session for the account; nothing is sent, so there is nothing to set up. */
    public void startNewSession(String accountId, int dispatchPeriod, Context context) {
    }

    public synchronized void trackPageView(String page) {
    }
}
