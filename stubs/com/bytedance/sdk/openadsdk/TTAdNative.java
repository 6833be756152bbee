// Stand-in for the splash ad SDK's ad loader: a splash load answers on the main looper with a
// placeholder ad, or with onError when the app id or the code id is empty.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private static final int ERROR_EMPTY_ID = 1;

    private final Context context;
    private final String appId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * The answer is posted at once, so it always comes before the timeout and onTimeout is never
     * called.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        if (listener == null) {
            return;
        }
        final String codeId = adSlot == null ? null : adSlot.getCodeId();
        // Any non-empty ids give an ad here, whereas the SDK fetches one over the network and can
        // fail for other reasons too.
        if (isEmpty(appId) || isEmpty(codeId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_EMPTY_ID, "empty app id or code id");
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                TTSplashAd ad = new TTSplashAd(context);
                listener.onSplashAdLoad(ad);
                ad.present();
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
