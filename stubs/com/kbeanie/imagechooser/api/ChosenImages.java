/* Replaces the outside image/video chooser library, which no registry serves: only what AN_Gallery calls. */
package com.kbeanie.imagechooser.api;

import java.util.ArrayList;

public class ChosenImages {

    private final ArrayList<ChosenImage> images = new ArrayList<ChosenImage>();

    void add(ChosenImage image) {
        images.add(image);
    }

    public int size() {
        return images.size();
    }

    public ChosenImage getImage(int index) {
        return images.get(index);
    }
}
