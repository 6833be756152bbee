/*
 * Offers two levels only, debug and info, and passes each call straight to android.util.Log with
 * the same tag.
 */
package com.peldevia.adlibrary;

import android.util.Log;

/**
 * The ad library's log, written to logcat. A null message is logged as "null".
 */
public class AdLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
