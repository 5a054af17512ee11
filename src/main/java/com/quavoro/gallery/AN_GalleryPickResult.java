/*
 * Pick result written to JSON by field name: the no-argument form is a success that gets media
 * added, the other a failure with code and message.
 */
package com.quavoro.gallery;

import java.util.ArrayList;

public class AN_GalleryPickResult {

    private boolean m_isSucceeded;
    private int m_code;
    private String m_message;
    /**
     * Starts empty, so a failure still serialises m_media as [].
     */
    private ArrayList<AN_Media> m_media = new ArrayList<AN_Media>();

    public AN_GalleryPickResult() {
        m_isSucceeded = true;
    }

    public AN_GalleryPickResult(int code, String message) {
        m_code = code;
        m_message = message;
    }

    public void AddImage(AN_Media media) {
        m_media.add(media);
    }
}
