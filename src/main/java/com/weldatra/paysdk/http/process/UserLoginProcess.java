/*
 * Posts an account or bound phone and a password to the login URL. The JSON object reply becomes a
 * UserLogin, the same type the phone login and registration produce.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * Login by account (or bound phone) and password: 3 with UserLogin, 4 with the error.
 */
public class UserLoginProcess extends BaseProcess {

    public void setAccount(String account) {
        put("account", account);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getPlatformUserLoginUrl();
    }

    @Override
    protected int successCode() {
        return 3;
    }

    @Override
    protected int failCode() {
        return 4;
    }

    @Override
    protected Object parse(Object data) {
        // The reply must be a JSON object, or the cast throws.
        return UserLogin.parse((JSONObject) data);
    }
}
