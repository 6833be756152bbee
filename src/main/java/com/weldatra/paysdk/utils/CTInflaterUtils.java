/*
 * Resolves resource ids at run time through Resources.getIdentifier, with one thin wrapper per
 * resource type.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

/**
 * Looks resources up by name in the host application's package, so the SDK needs no R class of
 * its own. An unknown name gives 0.
 */
public class CTInflaterUtils {

    public static int getIdByName(Context context, String type, String name) {
        // Searches the package named by context.getPackageName(), so the resources must be merged
        // into the app under exactly these names.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getControl(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getDrawable(Context context, String name) {
        return getIdByName(context, "drawable", name);
    }

    public static int getStringArrays(Context context, String name) {
        return getIdByName(context, "array", name);
    }

    public static String getString(Context context, String name) {
        // An unknown name yields id 0, which Context.getString rejects with
        // Resources.NotFoundException instead of returning a text.
        return context.getString(getIdByName(context, "string", name));
    }
}
