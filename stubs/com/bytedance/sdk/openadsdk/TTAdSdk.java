// Stand-in for the splash ad SDK's entry point: init stores the app id, getAdManager hands out
// the manager that creates ad loaders for it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager adManager;

    private TTAdSdk() {
    }

    /**
     * The context is ignored here, whereas the SDK's init uses it to start.
     */
    public static synchronized void init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(config == null ? null : config.getAppId());
    }

    /**
     * Returns the manager set up by init. Before init it is a manager with no app id, whose ads
     * all answer with an error.
     */
    public static synchronized TTAdManager getAdManager() {
        if (adManager == null) {
            adManager = new TTAdManager(null);
        }
        return adManager;
    }
}
