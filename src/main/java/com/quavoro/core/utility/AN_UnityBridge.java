/*
 * Holds the Unity player's activity for the plug-in and hands each result to the Unity side's
 * handler as JSON made by Gson.
 */
package com.quavoro.core.utility;

import android.app.Activity;

import com.google.gson.Gson;
import com.quavoro.core.interfaces.AN_CallbackJsonHandler;

public class AN_UnityBridge {

    /**
     * The Unity player's activity, set by the Unity side before any call.
     */
    public static Activity currentActivity;

    private static final Gson s_gson = new Gson();

    /**
     * Hands the result to the Unity side as JSON; log also writes the JSON to the log.
     */
    public static void sendCallback(AN_CallbackJsonHandler handler, Object result, boolean log) {
        // Gson writes the object's fields under their own names, such as m_isSucceeded and m_path,
        // which are the keys the tests read.
        String json = s_gson.toJson(result);
        if (log) {
            AN_Logger.Log("sendCallback: " + json);
        }
        handler.OnResult(json);
    }
}
