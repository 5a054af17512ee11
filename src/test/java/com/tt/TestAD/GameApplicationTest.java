/*
 * Checks that GameApplication, which Robolectric starts as the test application, initialises the
 * union and ad SDKs, judged by their log lines, and that an empty media id makes ad init log a
 * failure while the hot splash is still enabled.
 */
package com.tt.TestAD;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    /**
     * True when any line logged under tag has exactly this text.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void startingTheApplicationInitialisesTheSdks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue(logged("VivoUnionSDK", "initSdk with app id YOUR_APP_ID"));
        assertTrue(logged("VivoAdManager", "init with media id YOUR_MEDIA_ID"));
        assertTrue(logged("Ads", "vivo ads init suceess"));
        assertTrue(logged("VivoAdManager", "enableHotSplash YOUR_SPLASH_ID 2"));
    }

    @Test
    public void failedInitIsLoggedAndStartupGoesOn() {
        // The static id is emptied only for a second onCreate and restored in finally, so later
        // tests see the original.
        String mediaId = GameApplication.media_id;
        GameApplication.media_id = "";
        try {
            RuntimeEnvironment.getApplication().onCreate();
        } finally {
            GameApplication.media_id = mediaId;
        }
        assertTrue(logged("Ads", "vivo ads failed: VivoAdError{code=402, msg=media id is empty}"));
        assertTrue(logged("VivoAdManager", "enableHotSplash YOUR_SPLASH_ID 2"));
    }
}
