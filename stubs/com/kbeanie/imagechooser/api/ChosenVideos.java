/* Replaces the outside image/video chooser library, which no registry serves: only what AN_Gallery calls. */
package com.kbeanie.imagechooser.api;

import java.util.ArrayList;

public class ChosenVideos {

    private final ArrayList<ChosenVideo> videos = new ArrayList<ChosenVideo>();

    void add(ChosenVideo video) {
        videos.add(video);
    }

    public int size() {
        return videos.size();
    }

    public ChosenVideo getImage(int index) {
        return videos.get(index);
    }
}
