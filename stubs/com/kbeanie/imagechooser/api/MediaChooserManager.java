/* Replaces the outside image/video chooser library, which no registry serves: only what AN_Gallery calls. */
package com.kbeanie.imagechooser.api;

import android.app.Activity;

/** Picks pictures or videos (300), each sorted by its MIME type. */
public class MediaChooserManager extends BChooser {

    public MediaChooserManager(Activity activity, int type) {
        super(activity, type);
    }

    public void setMediaChooserListener(MediaChooserListener listener) {
        imageListener = listener;
        videoListener = listener;
    }

    @Override
    protected boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
