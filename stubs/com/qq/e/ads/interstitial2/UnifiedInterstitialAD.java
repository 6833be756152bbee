// Stand-in for the ad network SDK's interstitial ad: once loaded, show() opens a dialog holding
// a solid placeholder reading "AD"; an empty app id or position id answers onNoAD.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private static final int ERROR_EMPTY_ID = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String appId;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean destroyed;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId,
                                 UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        // The placeholder ad plays no video.
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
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
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    /**
     * Shows the loaded ad once. The user closes it with back or a touch outside it, which
     * answers onADClosed; a tap on the ad answers onADClicked.
     */
    public void show() {
        if (!loaded || destroyed || dialog != null || activity.isFinishing()) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText("AD");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setGravity(Gravity.CENTER);
        view.setMinimumWidth(600);
        view.setMinimumHeight(400);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onADClosed();
            }
        });
        dialog.show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExposure();
            }
        });
    }

    /** Closes the ad without a callback. */
    public void close() {
        if (dialog != null) {
            dialog.setOnCancelListener(null);
            dialog.dismiss();
        }
    }

    /** Closes the ad and cancels any callback still pending; the object is not used again. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        close();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
