/*
 * Passes back the phone number, verification code and new password together.
 */
package com.weldatra.paysdk.callback;

/**
 * 提交手机号 验证码 以及新密码
 */
public interface PlatformForgotPwdGobackCallback {
    void goBack(String phone,String code,String pwd);
}
