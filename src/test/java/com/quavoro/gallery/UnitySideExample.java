/*
 * Runs the Unity-side flow on real files named in the images property: each is saved to
 * Pictures/Example as PNG or JPEG by its extension, all are then picked together, and the first
 * serves as the camera's photo, with every answer and log line printed. The property must name at
 * least one readable file, since each name is read and files[0] is used.
 */
package com.quavoro.gallery;

import android.app.Activity;
import android.util.Base64;

import com.quavoro.core.interfaces.AN_CallbackJsonHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/**
 * An example, not a test: does the Unity side's part with the pictures given as -Dimages=a.png,b.jpg
 * and prints each JSON answer, then Android's log. Long Base64 strings are shortened for reading.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitySideExample {

    private static String shorten(String text) {
        // Keeps the first 24 characters of any run of 64 or more Base64 characters and replaces
        // the rest with ..., so a 200-character string prints as 24 characters and dots.
        return text.replaceAll("([A-Za-z0-9+/=]{24})[A-Za-z0-9+/=]{40,}", "$1...");
    }

    @Test
    public void run() throws Exception {
        UnitySide unity = new UnitySide();
        AN_CallbackJsonHandler handler = json -> System.out.println("Unity got: " + shorten(json));
        String[] images = System.getProperty("images", "").split(",");
        File[] files = new File[images.length];

        for (int i = 0; i < images.length; i++) {
            files[i] = new File(images[i]);
            // Strips the last extension, so b.jpg gives the name b.
            String name = files[i].getName().replaceFirst("\\.[^.]*$", "");
            String data = Base64.encodeToString(Files.readAllBytes(files[i].toPath()), Base64.DEFAULT);
            // 1 asks for PNG and 0 for JPEG, as AN_GalleryTest's saved paths show.
            AN_Gallery.SaveImageToGallery(data, "Example", name, images[i].endsWith(".png") ? 1 : 0, handler);
        }

        AN_Gallery.PickImageFromGallery(1024, 291, true, handler);
        // All files come back from the gallery at once, as one ClipData.
        UnitySide.answer(unity.proxy(), Activity.RESULT_OK, UnitySide.picked(files));

        unity.installCamera();
        AN_MediaStore.TakePicture(handler);
        UnitySide.shoot(unity.proxy(), files[0]);

        System.out.println("Android's log:");
        // ShadowLog holds the Android log calls made during the test, AN_Logger's among them.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + shorten(item.msg));
        }
    }
}
