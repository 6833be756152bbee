/*
 * Posts the device MAC, the two IMEIs and the MEID to the activation URL, each under its own key.
 * The JSON object reply passes on unparsed.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

/**
 * Device activation: 128 with the reply's JSONObject, 129 on failure.
 */
public class UserActivationProcess extends BaseProcess {

    public void setMobileMAC(String mobileMAC) {
        put("mac", mobileMAC);
    }

    public void setImei(String imei) {
        put("imei", imei);
    }

    public void setImei2(String imei2) {
        put("imei2", imei2);
    }

    public void setMeid(String meid) {
        put("meid", meid);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getUserActivation();
    }

    @Override
    protected int successCode() {
        return 128;
    }

    @Override
    protected int failCode() {
        return 129;
    }
}
