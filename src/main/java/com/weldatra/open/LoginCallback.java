package com.weldatra.open;

/**
 * The game's login callback.
 */
public interface LoginCallback {

    void onCancel();
}
