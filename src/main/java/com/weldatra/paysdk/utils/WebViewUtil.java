/*
 * Launches WebViewActivity with a fixed title and the given address.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.Intent;

import com.weldatra.paysdk.activity.WebViewActivity;

public class WebViewUtil {

    /**
     * Opens the user agreement at the given address.
     */
    public static void read(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Extras travel under the keys "title" and "url"; the title is the same text on every
        // call.
        intent.putExtra("title", "用户协议");
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
