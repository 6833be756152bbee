/*
 * Asks for an SMS code for a phone, or logs in with phone and code.
 */
package com.weldatra.paysdk.callback;

public interface PlatformQuickLoginCallback {
    void getSmsCode(String phone);
    void useCodeLogin(String phone,String code);
}
