/*
 * Callback that receives the account and password the user typed for a platform login.
 */
package com.weldatra.paysdk.callback;

/**
 * 账号密码登录 回调
 */
public interface PlatformLoginCallback {

    void platformLogin(String account, String password);
}
