package com.brinedor.weather.widget.util;

import android.util.Log;

/**
 * Writes the app's events to the Android log under one tag.
 */
public class EventLogger {

    /**
     * All three methods log at INFO under this tag.
     */
    private static final String TAG = "EventLogger";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void logCategoryEvent(String category, String action, String label) {
        // Parts are joined with " / ", and a null part prints as "null".
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }
}
