/*
 * Takes the ad setup string that the pay SDK passes and spreads it over the static AdConstant
 * fields, where the splash, banner and other ad code read their ids.
 */
package com.peldevia.adlibrary;

/**
 * What the pay SDK calls by reflection after device activation.
 */
public class AdApiFactory {
    private static final String TAG = "AdApiFactory";

    public AdApiFactory() {
    }

    /**
     * adInfo: 11 fields joined by ";": the default network, then app id, splash, banner,
     * interstitial and reward video ids of network 2 (csj), then the same five of network 3
     * (tencent). Empty fields stay empty.
     */
    public void setAdInfo(String adInfo) {
        AdLog.i(TAG, "setAdInfo: " + adInfo);
        // The limit -1 keeps trailing empty fields, so a string of ten semicolons still gives 11
        // fields when the last ids are unset. At least 11 fields are needed, or the reads below
        // run past the array.
        String[] fields = adInfo.split(";", -1);
        AdConstant.AD_DEFAULT_TYPE = fields[0];
        AdConstant.AD_CSJ_APPID = fields[1];
        AdConstant.AD_CSJ_SPLASH_POS_ID = fields[2];
        AdConstant.AD_CSJ_BANNER_POS_ID = fields[3];
        AdConstant.AD_CSJ_UNIFIEDINTERSTITIAL_POS_ID = fields[4];
        AdConstant.AD_CSJ_REWARD_VIDEO_POS_ID = fields[5];
        AdConstant.AD_TENCENT_APPID = fields[6];
        AdConstant.AD_TENCENT_SPLASH_POS_ID = fields[7];
        AdConstant.AD_TENCENT_BANNER_POS_ID = fields[8];
        AdConstant.AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID = fields[9];
        AdConstant.AD_TENCENT_REWARD_VIDEO_POS_ID = fields[10];
    }
}
