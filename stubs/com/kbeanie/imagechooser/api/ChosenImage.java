/* Replaces the outside image/video chooser library, which no registry serves: only what AN_Gallery calls. */
package com.kbeanie.imagechooser.api;

/** A chosen picture, copied into the chooser's folder. */
public class ChosenImage {

    private final String filePathOriginal;

    public ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
