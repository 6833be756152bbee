/*
 * Reports a WeChat share as succeeded with an int state, or as failed.
 */
package com.weldatra.paysdk.callback;

/**
 * 分享到微信 回调
 */
public interface ShareToWxCallback {
    void onShareSuccess(int state);
    void onShareFail();
}
