/*
 * LoginActivity.justLogin calls onSuccess with the user id, account and token, at most once per
 * login controller.
 */
package com.weldatra.open;

/**
 * The game's login callback.
 */
public interface LoginCallback {

    /**
     * The user logged in: the game verifies the token with the platform.
     */
    void onSuccess(String userId, String account, String token);

    void onFail(String msg);

    void onCancel();
}
