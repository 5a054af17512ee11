/*
 * Receives each call's result as one JSON string, built by AN_UnityBridge.sendCallback.
 */
package com.quavoro.core.interfaces;

/**
 * Implemented on the Unity side (an AndroidJavaProxy) and handed in with each call.
 */
public interface AN_CallbackJsonHandler {
    void OnResult(String json);
}
