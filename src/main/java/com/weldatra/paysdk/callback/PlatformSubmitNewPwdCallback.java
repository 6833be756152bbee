/*
 * Submits phone, code and the new password entered twice for a reset.
 */
package com.weldatra.paysdk.callback;

/**
 * 忘记密码 提交新密码
 */
public interface PlatformSubmitNewPwdCallback {
    void submitNewPwd(String phone,String code,String pwd1,String pwd2);
}
