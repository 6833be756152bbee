/*
 * Posts the old password, the new one and a code to the shared user-info update URL, which
 * UpdateNikeNameProcess also uses. The code field is the only field here that tells these two
 * requests apart. Parse is not overridden.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

/**
 * Changes the logged-in user's password (code "pwd"): the old password and the new one; 32 on
 * success, 33 with the error.
 */
public class ChangePasswordProcess extends BaseProcess {

    public void setPwd(String oldPassword) {
        put("old_password", oldPassword);
    }

    public void setRepwd(String newPassword) {
        put("new_password", newPassword);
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
        return 32;
    }

    @Override
    protected int failCode() {
        return 33;
    }
}
