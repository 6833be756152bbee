/*
 * Posts optional phone, code and password fields to the register URL. Which kind of account is
 * made depends on which fields were set. The JSON object reply becomes a UserLogin carrying the
 * new account.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * Registers and logs in a guest account, or with a phone, its SMS code and a password an account
 * named by the phone: 5 with UserLogin (its account and password), 6 with the error.
 */
public class UserRegisterProcess extends BaseProcess {

    /**
     * Leave phone, code and password unset for a guest registration; setting them asks for a phone
     * account.
     */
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
        return CTConstant.getInstance().getPlatformUserRegisterUrl();
    }

    @Override
    protected int successCode() {
        return 5;
    }

    @Override
    protected int failCode() {
        return 6;
    }

    @Override
    protected Object parse(Object data) {
        return UserLogin.parse((JSONObject) data);
    }
}
