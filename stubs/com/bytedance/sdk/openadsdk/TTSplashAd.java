// Stand-in for the splash ad SDK's loaded splash ad: a solid placeholder view reading "AD",
// shown for about three seconds once the caller has added it to a container.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    private static final long DISPLAY_TIME_MS = 3000;
    /** A plain view ad: it opens nothing and downloads nothing (the callers treat 4 as a download). */
    private static final int INTERACTION_TYPE = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView view;
    private AdInteractionListener interactionListener;
    private boolean shown;

    TTSplashAd(Context context) {
        view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click ends the splash, so the countdown stops.
                if (!shown) {
                    return;
                }
                handler.removeCallbacksAndMessages(null);
                if (interactionListener != null) {
                    interactionListener.onAdClicked(view, INTERACTION_TYPE);
                }
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * Always 0 here, whereas the SDK reports the type of each loaded ad.
     */
    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // The placeholder ad has nothing to download; the listener is never called.
    }

    /**
     * Posted after onSplashAdLoad: the ad counts as shown only if the caller added its view to a
     * container, and its time is over after DISPLAY_TIME_MS unless the view was removed first.
     */
    void present() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() == null) {
                    return;
                }
                shown = true;
                if (interactionListener != null) {
                    interactionListener.onAdShow(view, INTERACTION_TYPE);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getParent() != null && interactionListener != null) {
                            interactionListener.onAdTimeOver();
                        }
                    }
                }, DISPLAY_TIME_MS);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        /**
         * The placeholder has no skip control, so this is never called, unlike the SDK's splash
         * with its skip button.
         */
        void onAdSkip();

        void onAdTimeOver();
    }
}
