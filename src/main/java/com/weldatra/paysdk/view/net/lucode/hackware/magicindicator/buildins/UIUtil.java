/*
 * Pixel conversion for the tab views.
 */
package com.weldatra.paysdk.view.net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

    /**
     * Device-independent pixels to pixels, rounded.
     */
    public static int dip2px(Context context, double dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 28 pixels.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
