/*
 * Process-wide mutable strings shared by the ad code. They start empty and the last writer wins,
 * so a splash that reads the preferences replaces the splash ids setAdInfo set earlier in the run.
 */
package com.peldevia.adlibrary;

/**
 * The ad ids of the two networks ("2" csj, "3" tencent) and the default network, "" when unset.
 * AdApiFactory.setAdInfo fills them from activation; SDKADSplashActivity reloads the splash ids
 * from the "userInfo" preferences.
 */
public class AdConstant {
    /**
     * SDKADSplashActivity compares this with "3"; any other value, empty included, picks network
     * 2.
     */
    public static String AD_DEFAULT_TYPE = "";

    public static String AD_CSJ_APPID = "";
    public static String AD_CSJ_SPLASH_POS_ID = "";
    public static String AD_CSJ_BANNER_POS_ID = "";
    public static String AD_CSJ_UNIFIEDINTERSTITIAL_POS_ID = "";
    public static String AD_CSJ_REWARD_VIDEO_POS_ID = "";

    public static String AD_TENCENT_APPID = "";
    public static String AD_TENCENT_SPLASH_POS_ID = "";
    public static String AD_TENCENT_BANNER_POS_ID = "";
    public static String AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID = "";
    public static String AD_TENCENT_REWARD_VIDEO_POS_ID = "";
}
