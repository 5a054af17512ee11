/*
 * Starts activities for result on behalf of callers that have no activity of their own. Create
 * parks a callback in a static field and starts the proxy from AN_UnityBridge.currentActivity;
 * onCreate takes that callback, clears it and hands it the new instance; onActivityResult passes
 * each result to every listener added on that instance. startForResult chains the three, so the
 * proxy finishes as soon as one result comes. Only one create callback is held, so a second Create
 * before the first proxy exists replaces the first.
 */
package com.quavoro.core.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavoro.core.interfaces.AN_ActivityCreateCallback;
import com.quavoro.core.interfaces.AN_ActivityResultCallback;

import java.util.ArrayList;

/**
 * An invisible activity started over the Unity player to start other activities for result.
 */
public class AN_ProxyActivity extends Activity {

    private static final int REQUEST_CODE = 1;

    /**
     * Set by Create and consumed by the next onCreate; a proxy created with none pending gets no
     * callback.
     */
    private static AN_ActivityCreateCallback<AN_ProxyActivity> s_createCallback;

    private final ArrayList<AN_ActivityResultCallback> m_resultListeners = new ArrayList<AN_ActivityResultCallback>();

    /**
     * Starts a proxy from the Unity player's activity and hands it to callback once created.
     */
    public static void Create(AN_ActivityCreateCallback<AN_ProxyActivity> callback) {
        s_createCallback = callback;
        // currentActivity must be set beforehand, or the next line throws NullPointerException.
        Activity activity = AN_UnityBridge.currentActivity;
        activity.startActivity(new Intent(activity, AN_ProxyActivity.class));
    }

    /**
     * Starts intent for result from a new proxy, finishes the proxy and hands the result on.
     */
    public static void startForResult(final Intent intent, final AN_ActivityResultCallback callback) {
        Create(new AN_ActivityCreateCallback<AN_ProxyActivity>() {
            @Override
            public void OnCreate(final AN_ProxyActivity activity) {
                activity.AddActivityResultListener(new AN_ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Finishing first means the proxy is already finishing when the caller's
                        // callback runs.
                        activity.finish();
                        callback.onActivityResult(requestCode, resultCode, data);
                    }
                });
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    public void AddActivityResultListener(AN_ActivityResultCallback callback) {
        m_resultListeners.add(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before use so that a later onCreate, such as after Android recreates this
        // activity, does not run the same callback again.
        AN_ActivityCreateCallback<AN_ProxyActivity> callback = s_createCallback;
        s_createCallback = null;
        if (callback != null) {
            callback.OnCreate(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Iterates over a copy, so a listener that adds another listener causes no
        // ConcurrentModificationException.
        for (AN_ActivityResultCallback listener : new ArrayList<AN_ActivityResultCallback>(m_resultListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
