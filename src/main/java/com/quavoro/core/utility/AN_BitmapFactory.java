/*
 * Loads a picture file, shrinking it when its longer side exceeds a limit, and turns a bitmap into
 * Base64 PNG text; used one after the other they make a bounded-size picture string.
 */
package com.quavoro.core.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class AN_BitmapFactory {

    /**
     * The image at path with its longer side at most maxSize, aspect kept; null when there is no
     * readable image.
     */
    public static Bitmap DecodeFile(String path, int maxSize) {
        Bitmap bm = BitmapFactory.decodeFile(path);
        if (bm == null) {
            return null;
        }
        int longer = Math.max(bm.getWidth(), bm.getHeight());
        // A picture already within the limit comes back as decoded, with no copy made.
        if (longer <= maxSize) {
            return bm;
        }
        // Example: 2048x1536 with maxSize 1024 gives scale 0.5, so 1024x768; Math.max keeps a very
        // thin side from rounding to 0, which createScaledBitmap would reject.
        float scale = (float) maxSize / longer;
        int width = Math.max(1, Math.round(bm.getWidth() * scale));
        int height = Math.max(1, Math.round(bm.getHeight() * scale));
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /**
     * The bitmap compressed as PNG, in Base64; null for no bitmap.
     */
    public static String EncodeToBase64(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality of 100; NO_WRAP keeps the text on one
        // line, without the line breaks DEFAULT adds.
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
