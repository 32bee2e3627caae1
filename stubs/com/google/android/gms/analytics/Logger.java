/*
 * Stand-in for Google Analytics' logger (see GoogleAnalytics): the stand-in logs every hit, so the
 * level the app sets changes nothing.
 */
package com.google.android.gms.analytics;

public class Logger {
    public enum LogLevel {
        VERBOSE
    }

    public void setLogLevel(LogLevel level) {
    }
}
