/*
 * Stand-in for Google Analytics' logger (see GoogleAnalytics): it only holds the level the app sets.
 */
package com.google.android.gms.analytics;

public class Logger {
    public enum LogLevel {
        VERBOSE
    }

    private LogLevel logLevel;

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
