/*
 * A single static slot: each set replaces the earlier callback, and get returns null until one is
 * set.
 */
package com.weldatra.open;

import com.weldatra.paysdk.callback.WFTWapPayCallback;

/**
 * Callbacks the SDK's own screens hand to each other.
 */
public class ApiCallback {

    private static WFTWapPayCallback wftWapPayCallback;

    public static void setWFTWapPayCallback(WFTWapPayCallback callback) {
        wftWapPayCallback = callback;
    }

    public static WFTWapPayCallback getWFTWapPayCallback() {
        return wftWapPayCallback;
    }
}
