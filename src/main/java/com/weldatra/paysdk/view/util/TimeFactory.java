/*
 * Each instance pairs a main-looper handler with its own watcher list, and the static SparseArray
 * hands out the same instance for the same key, so screens using one key share one countdown.
 */
package com.weldatra.paysdk.view.util;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * The SMS-code countdowns, one per key (1 the login dialogs, 2 the phone binding). Start() counts
 * 60 seconds down on the main looper and tells the watchers each second; "0" ends it.
 */
public class TimeFactory {

    private static final int SECONDS = 60;
    private static final SparseArray<TimeFactory> timers = new SparseArray<TimeFactory>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimeChange timeChange = new TimeChange();
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            timeChange.notifyWatchers(String.valueOf(secondsLeft));
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Synchronized so that two threads asking for the same key cannot create two timers.
     */
    public static synchronized TimeFactory creator(int key) {
        TimeFactory timer = timers.get(key);
        if (timer == null) {
            timer = new TimeFactory();
            timers.put(key, timer);
        }
        return timer;
    }

    public void Start() {
        // Dropping any pending tick first stops a restart from running two chains and counting
        // down twice per second.
        handler.removeCallbacks(tick);
        secondsLeft = SECONDS;
        timeChange.notifyWatchers(String.valueOf(secondsLeft));
        // Watchers see 60 at once, then 59 down to 0 one second apart; cancel stops the ticks
        // without sending anything.
        handler.postDelayed(tick, 1000);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        secondsLeft = 0;
    }

    public TimeChange getTimeChange() {
        return timeChange;
    }
}
