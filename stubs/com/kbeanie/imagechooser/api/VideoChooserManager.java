/* Replaces the outside image/video chooser library, which no registry serves: only what AN_Gallery calls. */
package com.kbeanie.imagechooser.api;

import android.app.Activity;

/** Picks videos (295) or records a video (292). */
public class VideoChooserManager extends BChooser {

    public VideoChooserManager(Activity activity, int type) {
        super(activity, type);
    }

    public void setVideoChooserListener(VideoChooserListener listener) {
        videoListener = listener;
    }

    @Override
    protected boolean isVideo(String mimeType) {
        return true;
    }
}
