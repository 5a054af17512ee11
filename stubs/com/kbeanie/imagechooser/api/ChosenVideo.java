/* Replaces the outside image/video chooser library, which no registry serves: only what AN_Gallery calls. */
package com.kbeanie.imagechooser.api;

/** A chosen video, copied into the chooser's folder, and its thumbnail's path (null when none). */
public class ChosenVideo {

    private final String videoFilePath;
    private final String thumbnailPath;

    public ChosenVideo(String videoFilePath, String thumbnailPath) {
        this.videoFilePath = videoFilePath;
        this.thumbnailPath = thumbnailPath;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
