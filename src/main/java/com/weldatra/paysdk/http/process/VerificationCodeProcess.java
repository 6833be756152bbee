/*
 * Posts a phone and a code type to the SMS-code URL. The reply's phone and expire fields are kept
 * in a VerifyCode.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.bean.VerifyCode;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * Sends an SMS code to a phone: 49 with VerifyCode, 50 with the error. Type "1" asks for a
 * code to bind the phone to the logged-in account.
 */
public class VerificationCodeProcess extends BaseProcess {

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setType(String type) {
        put("type", type);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getVerifyPhoneCodeUrl();
    }

    @Override
    protected int successCode() {
        return 49;
    }

    @Override
    protected int failCode() {
        return 50;
    }

    @Override
    protected Object parse(Object data) {
        JSONObject sent = (JSONObject) data;
        // A missing phone becomes "" and a missing expire becomes 0, since optString and optInt
        // fall back to those.
        return new VerifyCode(sent.optString("phone"), sent.optInt("expire"));
    }
}
