/*
 * Turns Base64 text into bytes with Android's Base64 and its DEFAULT flags.
 */
package com.quavoro.core.utility;

import android.util.Base64;

public class AN_Base64 {

    /**
     * Throws IllegalArgumentException on malformed input.
     */
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
