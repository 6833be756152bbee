/*
 * Holds a countdown's watchers without duplicates and passes each value out to all of them;
 * TimeFactory calls notifyWatchers.
 */
package com.weldatra.paysdk.view.util;

import com.weldatra.paysdk.observer.SecondsWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The watchers of one countdown.
 */
public class TimeChange {

    private final List<SecondsWatcher> watchers = new ArrayList<SecondsWatcher>();

    public void addWatcher(SecondsWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    public void removeWatcher(SecondsWatcher watcher) {
        watchers.remove(watcher);
    }

    void notifyWatchers(String seconds) {
        // Iterating over a copy lets a watcher remove itself during its callback without causing a
        // ConcurrentModificationException.
        for (SecondsWatcher watcher : new ArrayList<SecondsWatcher>(watchers)) {
            watcher.updateSeconds(seconds);
        }
    }
}
