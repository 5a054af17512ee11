/*
 * Checks AN_MediaStore.TakePicture from start to end: a camera is registered, the proxy starts it
 * with an EXTRA_OUTPUT URI, and the photo written there comes back scaled, while a cancelled
 * capture gives code 0 and a fixed message.
 */
package com.quavoro.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quavoro.core.utility.AN_ProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AN_MediaStoreTest {

    private final UnitySide unity = new UnitySide();

    @Test
    public void takePictureGivesThePhotoScaledTo1024OrTheCancelCode() throws Exception {
        // Registers an app for ACTION_IMAGE_CAPTURE, so the capture intent has an app to resolve
        // to.
        unity.installCamera();
        AN_MediaStore.TakePicture(unity.handler);
        AN_ProxyActivity proxy = unity.proxy();
        // 2048x1536 is written to the output URI; scaled to a longer side of 1024 it becomes
        // 1024x768, hence the height check.
        UnitySide.shoot(proxy, UnitySide.picture(new File(proxy.getCacheDir(), "photo.png"), 2048, 1536));

        JsonObject result = unity.answers.get(0);
        assertTrue(result.get("m_isSucceeded").getAsBoolean());
        JsonObject photo = result.getAsJsonArray("m_media").get(0).getAsJsonObject();
        assertEquals(0, photo.get("m_type").getAsInt());
        assertTrue(new File(photo.get("m_path").getAsString()).isFile());
        assertEquals(768, UnitySide.decode(photo).getHeight());
        // The proxy finishes itself once it hands the result on.
        assertTrue(proxy.isFinishing());

        // In the same test: FileProvider keeps the first test's storage root for the whole run.
        AN_MediaStore.TakePicture(unity.handler);
        UnitySide.answer(unity.proxy(), Activity.RESULT_CANCELED, null);

        result = unity.answers.get(1);
        assertFalse(result.get("m_isSucceeded").getAsBoolean());
        assertEquals(0, result.get("m_code").getAsInt());
        assertEquals("Failed To Take a Picture", result.get("m_message").getAsString());
    }
}
