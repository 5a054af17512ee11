/*
 * Save result: success with the saved file's path, or a failure code and message with
 * m_isSucceeded left false.
 */
package com.quavoro.gallery;

public class AN_GallerySaveResult {

    private boolean m_isSucceeded;
    private int m_code;
    private String m_message;
    private String m_path;

    public AN_GallerySaveResult(String path) {
        m_isSucceeded = true;
        m_path = path;
    }

    public AN_GallerySaveResult(int code, String message) {
        m_code = code;
        m_message = message;
    }
}
