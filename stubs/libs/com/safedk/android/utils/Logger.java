package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for SafeDK's Logger (the SDK-monitoring tool's runtime can't be had here): the debug
 * log line that the tool writes before the calls it watches.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
