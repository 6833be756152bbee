/*
 * Posts the phone, its SMS code and the new password to the forgot-password URL from CTConstant.
 * The server matches the code against the phone, and there is no parse override, so the reply data
 * is passed on as it came.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

/**
 * Sets a new password for the account bound to the phone, with the phone's SMS code: 10, or 11
 * with the error.
 */
public class ForgotPasswordProcess extends BaseProcess {

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setCode(String code) {
        put("code", code);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getForgmentPasswordUrl();
    }

    @Override
    protected int successCode() {
        return 10;
    }

    @Override
    protected int failCode() {
        return 11;
    }
}
