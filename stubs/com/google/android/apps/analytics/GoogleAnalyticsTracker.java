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
    public void a(String accountId, int dispatchPeriod, Context context) {
    }

    /** Shrunk name of trackPageView. */
    public void a(String page) {
        trackPageView(page);
    }

    public synchronized void trackPageView(String page) {
    }
}
