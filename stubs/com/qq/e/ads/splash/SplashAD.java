// Stand-in for the ad network SDK's splash ad: fetchAndShowIn puts a solid placeholder reading
// "AD" into the container for about three seconds, or answers onNoAD when the app id or the
// position id is empty.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    private static final int ERROR_EMPTY_ID = 1;
    private static final long DISPLAY_TIME_MS = 3000;
    private static final long TICK_MS = 1000;
    private static final long VALID_FOR_MS = 30 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String appId;
    private final String posId;
    private final SplashADListener listener;

    /** fetchDelay is the caller's load timeout; the answer is posted at once, always within it. */
    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        if (listener == null) {
            return;
        }
        if (isEmpty(appId) || isEmpty(posId) || container == null) {
            final String msg = container == null ? "no container" : "empty app id or position id";
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(new AdError(ERROR_EMPTY_ID, msg));
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_FOR_MS);
                container.removeAllViews();
                container.addView(createPlaceholder(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
            }
        });
        // The countdown in this stub is a fixed 3000 ms: ticks report 3000, 2000 and 1000 ms left
        // at delays of 0, 1000 and 2000 ms, and onADDismissed follows at 3000 ms, whether or not
        // the placeholder was clicked.
        for (long left = DISPLAY_TIME_MS; left > 0; left -= TICK_MS) {
            final long millisUntilFinished = left;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onADTick(millisUntilFinished);
                }
            }, DISPLAY_TIME_MS - left);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, DISPLAY_TIME_MS);
    }

    /** Extra data about the ad; the placeholder has none, so this is null. */
    public Map<String, String> getExt() {
        return null;
    }

    private View createPlaceholder() {
        TextView view = new TextView(activity);
        view.setText("AD");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        return view;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
