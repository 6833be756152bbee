/*
 * Posts the new nickname and a code to the same user-info update URL that ChangePasswordProcess
 * uses. The code field selects which change the server makes.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

/**
 * Changes the logged-in user's nickname (code "nickname"); 39 on success, 40 with the error.
 */
public class UpdateNikeNameProcess extends BaseProcess {

    public void setNikeName(String nikeName) {
        put("nickname", nikeName);
    }

    public void setCode(String code) {
        put("code", code);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getUpdateUserInfoUrl();
    }

    @Override
    protected int successCode() {
        return 39;
    }

    @Override
    protected int failCode() {
        return 40;
    }
}
