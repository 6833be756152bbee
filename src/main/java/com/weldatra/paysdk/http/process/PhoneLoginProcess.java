/*
 * Posts a phone and its SMS code to the phone-login URL. The JSON object reply becomes a
 * UserLogin, the same shape the password login and registration give.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * Login by phone and SMS code: 1 with UserLogin, 2 with the error.
 */
public class PhoneLoginProcess extends BaseProcess {

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setCode(String code) {
        put("code", code);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getUsePhoneWithCodeLoginUrl();
    }

    @Override
    protected int successCode() {
        return 1;
    }

    @Override
    protected int failCode() {
        return 2;
    }

    @Override
    protected Object parse(Object data) {
        // The reply must be a JSON object, or the cast throws.
        return UserLogin.parse((JSONObject) data);
    }
}
