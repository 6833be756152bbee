/*
 * Mutable static fields, all starting empty or zero, that activation and sharing code fill in and
 * any screen reads. Nothing here synchronizes or validates them, so a reader that comes before
 * they are filled sees the empty defaults.
 */
package com.weldatra.paysdk.common;

import java.util.ArrayList;

/**
 * Values the SDK learns at run time and shares between screens.
 */
public class Constant {

    // WeChat app id, from the game's settings
    public static String WXAPPID = "";

    // share: the address from activation, and the last share's details
    public static String SHARE_URL = "";
    /**
     * These fields record the latest share, so each new share overwrites the previous values.
     */
    public static String FINAL_SHARE_URL = "";
    public static String SHARE_SOURCE = "";
    public static String SHARE_TYPE = "";
    public static int SHARE_ACTIVITY_ID = 0;
    public static String SHARE_ACTIVITY_NAME = "";

    // banner images from activation
    public static ArrayList<String> BANNER_IMG_LIST = new ArrayList<String>();

    // ad ids from activation: network 2
    public static String AD_CSJ_APPID = "";
    public static String AD_CSJ_SPLASH_POS_ID = "";
    public static String AD_CSJ_BANNER_POS_ID = "";
    public static String AD_CSJ_UNIFIEDINTERSTITIAL_POS_ID = "";
    public static String AD_CSJ_REWARD_VIDEO_POS_ID = "";

    // ad ids from activation: network 3
    public static String AD_TENCENT_APPID = "";
    public static String AD_TENCENT_SPLASH_POS_ID = "";
    public static String AD_TENCENT_BANNER_POS_ID = "";
    public static String AD_TENCENT_UNIFIEDINTERSTITIAL_POS_ID = "";
    public static String AD_TENCENT_REWARD_VIDEO_POS_ID = "";
}
