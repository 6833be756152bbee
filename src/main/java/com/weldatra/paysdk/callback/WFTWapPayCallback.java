/*
 * Single-method callback that hands back the WeChat H5 payment's result code as a string.
 */
package com.weldatra.paysdk.callback;

/**
 * The result of a WeChat H5 payment: "0" paid, anything else not.
 */
public interface WFTWapPayCallback {

    void onResult(String code);
}
