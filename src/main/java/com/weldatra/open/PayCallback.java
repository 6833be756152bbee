package com.weldatra.open;

/**
 * The game's pay callback.
 */
public interface PayCallback {

    void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

    void onCancel(String cpOrderId);
}
