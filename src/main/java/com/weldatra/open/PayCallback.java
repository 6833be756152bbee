/*
 * Payment outcomes for the game: every method carries the game's own order id, and only success
 * adds the SDK order id and the extras.
 */
package com.weldatra.open;

/**
 * The game's pay callback.
 */
public interface PayCallback {

    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    /**
     * The payment was not made (not paid, or the order could not be had); msg tells why.
     */
    void onFail(String cpOrderId, String msg);

    void onCancel(String cpOrderId);
}
