package com.quavoro.gallery;

import android.content.ContentResolver;
import android.graphics.Bitmap;

public class AN_CapturePhotoUtils {

    /**
     * Always returns null; no arguments are read and nothing is written.
     */
    public static final String insertImage(final ContentResolver cr, final Bitmap source,final Bitmap.CompressFormat format, final String title,
                                           final String description) {
        return null;
    }
}
