/*
 * Notifies the implementer, with no arguments, that a banner ad was closed.
 */
package com.weldatra.paysdk.callback;

public interface OnBannerAdClosedCallback {
    void bannerAdClosed();
}
