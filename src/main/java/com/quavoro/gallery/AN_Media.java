/*
 * Plain holder that Gson writes to JSON under these field names, as the tests read them.
 */
package com.quavoro.gallery;

/**
 * One picked picture or video: its type (AN_Gallery.IMAGE_TYPE or VIDEO_TYPE), its file path
 * and the Base64 of the picture or of the video's thumbnail.
 */
public class AN_Media {
    public int m_type;
    public String m_path;
    public String m_base64String;
}
