/*
 * Checks AN_CapturePhotoUtils.insertImage against Robolectric's media store: a bitmap is stored
 * with its title and description and its stored bytes match the compressed picture, while a null
 * bitmap gives null and leaves the images table empty.
 */
package com.quavoro.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore.Images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AN_CapturePhotoUtilsTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void insertImageWritesARowWithTheBitmap() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);

        // insertImage returns the new row's URI as a string, hence Uri.parse.
        Uri uri = Uri.parse(AN_CapturePhotoUtils.insertImage(resolver, bitmap, Bitmap.CompressFormat.PNG, "Sunset", "By the sea"));

        try (Cursor row = resolver.query(uri, new String[]{Images.Media.TITLE, Images.Media.DESCRIPTION}, null, null, null)) {
            row.moveToFirst();
            assertEquals("Sunset", row.getString(0));
            assertEquals("By the sea", row.getString(1));
        }
        // The expected bytes are the same bitmap compressed as PNG at quality 100, so the test
        // fails if insertImage writes another format or quality.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, expected);
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(expected.toByteArray(), in.readAllBytes());
        }
    }

    @Test
    public void failedWriteGivesNullAndLeavesNoRow() {
        // JPEG is asked for but the bitmap is null, so writing cannot succeed; the result must be
        // null and no row may remain under EXTERNAL_CONTENT_URI.
        assertNull(AN_CapturePhotoUtils.insertImage(resolver, null, Bitmap.CompressFormat.JPEG, "Gone", null));

        try (Cursor rows = resolver.query(Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
    }
}
