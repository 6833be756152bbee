/*
 * Null-tolerant emptiness check for strings.
 */
package com.weldatra.paysdk.utils;

public class TextUtils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
