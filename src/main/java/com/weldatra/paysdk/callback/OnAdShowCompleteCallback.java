/*
 * Reports whether a banner, reward video or interstitial ad was shown successfully.
 */
package com.weldatra.paysdk.callback;

public interface OnAdShowCompleteCallback {
    void onBannerAdShow(boolean isSuccess);
    void onRewardVideoAdShow(boolean success);
    void onInterstitialAdShow(boolean isSuccess);
}
