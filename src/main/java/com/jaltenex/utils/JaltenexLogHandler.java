/*
 * Sends debug lines and exceptions to the Android log. The one-argument overloads use the
 * "Jaltenex" tag.
 */
package com.jaltenex.utils;

import android.util.Log;

/**
 * Sends the app's debug lines and caught exceptions to the Android log.
 */
public class JaltenexLogHandler {

    private static final String TAG = "Jaltenex";

    public static void logDebug(String message) {
        logDebug(TAG, message);
    }

    public static void logDebug(String tag, String message) {
        // String.valueOf turns a null message into "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        logException(TAG, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        // throwable must not be null; a null message is logged as "null", and the stack trace is
        // kept.
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
