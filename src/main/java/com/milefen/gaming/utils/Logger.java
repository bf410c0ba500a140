package com.milefen.gaming.utils;

import android.util.Log;

/**
 * Debug log under a tag; it writes only when the app's yl_debugable setting is true.
 */
public class Logger {
    private static volatile boolean loggable;

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static void setLoggable(boolean loggable) {
        Logger.loggable = loggable;
    }

    public boolean isLoggable() {
        return loggable;
    }

    public void debugLog(String format, Object... args) {
        if (loggable) {
            Log.d(tag, String.format(format, args));
        }
    }
}
