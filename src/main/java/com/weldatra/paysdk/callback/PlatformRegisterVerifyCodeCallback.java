/*
 * Signals success or failure of a registration code check, with no details passed.
 */
package com.weldatra.paysdk.callback;

/**
 * 手机号注册，验证码校验  结果回调
 */
public interface PlatformRegisterVerifyCodeCallback {
    void onSuccess();
    void onFial();
}
