/*
 * Sends a phone number, its SMS code and a password to the bind-phone URL from CTConstant, each
 * under its own request key. There is no parse override, so the reply data reaches the Handler as
 * BaseProcess delivers it.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

/**
 * Binds a phone to the logged-in account with the SMS code (a guest becomes a phone account with
 * the password): 112, 113 with the error.
 */
public class BindPhoneProcess extends BaseProcess {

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
        return CTConstant.getInstance().getYkBindPhone();
    }

    @Override
    protected int successCode() {
        return 112;
    }

    @Override
    protected int failCode() {
        return 113;
    }
}
