/* Replaces the outside image/video chooser library, which no registry serves: only what AN_Gallery calls. */
package com.kbeanie.imagechooser.api;

import android.app.Activity;

/** Picks pictures (291) or takes a picture (294). */
public class ImageChooserManager extends BChooser {

    public ImageChooserManager(Activity activity, int type) {
        super(activity, type);
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        imageListener = listener;
    }

    @Override
    protected boolean isVideo(String mimeType) {
        return false;
    }
}
