/*
 * Posts a third-party login type and authorisation code to the third-login URL. The JSON object
 * reply becomes a UserLogin.
 */
package com.weldatra.paysdk.http.thirdlogin;

import android.os.Handler;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * Login with a third party's authorisation (3 = WeChat and its code): 258 with UserLogin, 259 with
 * the error.
 */
public class ThirdLoginProcess extends BaseProcess {

    /**
     * Public and 3 by default; set it before post, because the value is read only there.
     */
    public int thirdLoginType = 3;
    public String wxCode;

    @Override
    public void post(Handler handler) {
        // The fields are copied into the request at post time, not by setters, so wxCode must be
        // assigned before post is called; a later change has no effect on a request already sent.
        put("type", thirdLoginType);
        put("code", wxCode);
        super.post(handler);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getThirdloginrequest();
    }

    @Override
    protected int successCode() {
        return 258;
    }

    @Override
    protected int failCode() {
        return 259;
    }

    @Override
    protected Object parse(Object data) {
        return UserLogin.parse((JSONObject) data);
    }
}
