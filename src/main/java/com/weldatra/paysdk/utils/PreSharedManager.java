/*
 * Reads and writes single string entries in one private SharedPreferences file.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

/**
 * The SDK's string preferences, kept in the SharedPreferences file "userInfo" (the ad library
 * reads the same file).
 */
public class PreSharedManager {

    /**
     * Renaming this would strand every value already stored under the old name.
     */
    public static final String FILE_NAME = "userInfo";

    /**
     * The stored value, or "" when the key was never set.
     */
    public static String getString(String key, Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setString(String key, String value, Context context) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getString already sees the value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
