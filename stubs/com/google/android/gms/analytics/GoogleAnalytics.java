/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which no package registry here
 * serves. It keeps only the members the app calls and sends nothing anywhere: a tracker writes each
 * hit to the device log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public Logger getLogger() {
        return logger;
    }
}
