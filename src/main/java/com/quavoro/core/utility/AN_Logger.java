/*
 * Writes debug messages to Android's log under the tag AndroidNative.
 */
package com.quavoro.core.utility;

import android.util.Log;

public class AN_Logger {

    private static final String TAG = "AndroidNative";

    public static void Log(String message) {
        Log.d(TAG, message);
    }
}
