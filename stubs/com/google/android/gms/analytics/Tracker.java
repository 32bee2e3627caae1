/*
 * Stand-in for Google Analytics' tracker (see GoogleAnalytics): it sends nothing anywhere and only
 * writes each hit, with its tracking id and screen name, to the device log under the tag "GAv4".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("&tid", trackingId);
        hit.put("&cd", screenName);
        Log.v("GAv4", hit.toString());
    }
}
