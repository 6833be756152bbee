/*
 * Callback interface for a per-second countdown, receiving each remaining count as text.
 */
package com.weldatra.paysdk.observer;

/**
 * Told each second of a countdown: the seconds left, and "0" when it ends.
 */
public interface SecondsWatcher {

    void updateSeconds(String seconds);
}
