// Stand-in for the ad network SDK's reward video ad: once loaded, showAD() opens a dialog holding
// a solid placeholder reading "AD" that "plays" for about three seconds; an empty app id or
// position id answers onError.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private static final int ERROR_EMPTY_ID = 1;
    private static final long PLAY_TIME_MS = 3000;
    private static final long VALID_FOR_MS = 30 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean loaded;
    private boolean shown;

    /**
     * volumeOn is ignored here; the SDK uses it to choose whether the video starts with sound.
     */
    public RewardVideoAD(Activity activity, String appId, String posId, RewardVideoADListener listener,
                         boolean volumeOn) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (listener == null) {
            return;
        }
        if (isEmpty(appId) || isEmpty(posId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(ERROR_EMPTY_ID, "empty app id or position id"));
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_FOR_MS;
                listener.onADLoad();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** In SystemClock.elapsedRealtime() time; 0 before a load. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /**
     * Shows the loaded ad once. The user closes it with back or a touch outside it, which
     * answers onADClose; a tap on the ad answers onADClick.
     */
    public void showAD() {
        if (!loaded || shown || activity.isFinishing()) {
            return;
        }
        shown = true;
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
                listener.onADClick();
            }
        });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Closing before the end stops the "video": no reward follows.
                handler.removeCallbacksAndMessages(null);
                listener.onADClose();
            }
        });
        dialog.show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExpose();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onReward();
                listener.onVideoComplete();
            }
        }, PLAY_TIME_MS);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
