/* Stand-in for the vivo ad SDK, which no registry serves: only what GameApplication calls. */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class VivoAdManager {

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** Answers through callback: failed when config has no media id, suceess otherwise. */
    public void init(Context context, VAdConfig config, VInitCallback callback) {
        VOpenLog.d("VivoAdManager", "init with media id " + config.getMediaId());
        if (TextUtils.isEmpty(config.getMediaId())) {
            callback.failed(new VivoAdError(402, "media id is empty"));
        } else {
            callback.suceess();
        }
    }

    /**
     * These two only log here, while the real SDK acts on the navigation bar and hot-start splash
     * ads.
     */
    public void repairNavigationBar(boolean repair) {
        VOpenLog.d("VivoAdManager", "repairNavigationBar " + repair);
    }

    public void enableHotSplash(Context context, String splashId, int orientation) {
        VOpenLog.d("VivoAdManager", "enableHotSplash " + splashId + " " + orientation);
    }
}
