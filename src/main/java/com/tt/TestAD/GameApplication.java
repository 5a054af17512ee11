/*
 * Initializes the vivo union and advertising SDKs when the application process starts. onCreate
 * builds an ad config from media_id, initializes the union SDK with app_id, then the ad manager
 * with that config, and finally enables navigation-bar repair and hot-start splash ads with
 * splash_id.
 */
package com.tt.TestAD;

import android.app.Application;
import android.util.Log;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class GameApplication extends Application {

    /**
     * These ids are read only inside onCreate, so assigning new values after it runs does not
     * reconfigure either SDK.
     */
    public static String app_id = "YOUR_APP_ID";
    public static String media_id = "YOUR_MEDIA_ID";// 设置媒体id;
    public static String splash_id = "YOUR_SPLASH_ID";// 热启动开屏广告id;

    @Override
    public void onCreate() {
        Log.w("Ads","GameApplication----onCreate");
        super.onCreate();
        // The controller allows phone state, location, Wi-Fi state and external writes, yet
        // returns null for both the IMEI and the location object.
        VAdConfig config = new VAdConfig.Builder().setMediaId(media_id)
                .setDebug(false).setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return true;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                }).build();

        VivoUnionSDK.initSdk(getApplicationContext(), app_id, false);

        // Both callbacks only log, so no app code reacts when initialization fails; the ad-manager
        // calls below still run.
        VivoAdManager.getInstance().init(this, config, new VInitCallback() {
            @Override
            public void suceess() {
                VOpenLog.d("Ads","vivo ads init suceess");
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                VOpenLog.e("Ads","vivo ads failed: " + vivoAdError.toString());
            }
        });

        // Called directly after init, not from the success callback.
        VivoAdManager.getInstance().repairNavigationBar(true);
        VivoAdManager.getInstance().enableHotSplash(this, splash_id,2);


    }
}
