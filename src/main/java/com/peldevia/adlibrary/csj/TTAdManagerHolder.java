/*
 * Starts the network-2 library with the app id held in AdConstant, so init has to run after that
 * id is set; SDKADSplashActivity calls it right after reading the preferences. get returns the
 * library's manager.
 */
package com.peldevia.adlibrary.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.peldevia.adlibrary.AdConstant;

/**
 * The csj network's manager: init sets the network up with AdConstant.AD_CSJ_APPID, get hands out
 * its manager.
 */
public class TTAdManagerHolder {

    public static void init(Context context) {
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId(AdConstant.AD_CSJ_APPID).build());
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
