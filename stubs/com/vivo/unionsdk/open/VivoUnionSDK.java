/* Stand-in for the vivo union SDK, which no registry serves: only what GameApplication calls. */
package com.vivo.unionsdk.open;

import android.content.Context;
import android.util.Log;

public class VivoUnionSDK {
    /**
     * Only logs, unlike real initialization.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        Log.d("VivoUnionSDK", "initSdk with app id " + appId);
    }
}
