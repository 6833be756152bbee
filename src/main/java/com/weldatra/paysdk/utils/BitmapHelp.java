/*
 * Lazily creates one shared BitmapUtils on the first request and hands back that same instance
 * afterwards.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * The one BitmapUtils the SDK's lists load pictures with.
 */
public class BitmapHelp {

    private static BitmapUtils bitmapUtils;

    public static BitmapUtils getBitmapUtils(Context context) {
        // Only the first caller's context builds the instance; later contexts are ignored.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
        }
        return bitmapUtils;
    }
}
