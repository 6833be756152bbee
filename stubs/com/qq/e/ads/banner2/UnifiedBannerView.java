// Stand-in for the ad network SDK's banner view: on load it fills itself with a solid placeholder
// reading "AD", or answers onNoAD when the app id or the position id is empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private static final int ERROR_EMPTY_ID = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        // The placeholder banner never rotates.
    }

    public void loadAD() {
        if (destroyed || listener == null) {
            return;
        }
        if (isEmpty(appId) || isEmpty(posId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(new AdError(ERROR_EMPTY_ID, "empty app id or position id"));
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                addView(createPlaceholder(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADReceive();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExposure();
            }
        });
    }

    /** Cancels any callback still pending and empties the view. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    private View createPlaceholder() {
        TextView view = new TextView(getContext());
        view.setText("AD");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setGravity(Gravity.CENTER);
        // A tap here only reports onADClicked, whereas the real SDK also opens the ad's landing
        // page; onADOpenOverlay, onADCloseOverlay and onADLeftApplication are never called in this
        // stub.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed) {
                    listener.onADClicked();
                }
            }
        });
        return view;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
