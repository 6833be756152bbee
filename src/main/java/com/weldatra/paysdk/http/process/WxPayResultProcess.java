/*
 * Posts an order number to the pay-result URL and reduces the reply to whether it is paid.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * Whether an order is paid: 92 with Boolean, 93 with the error.
 */
public class WxPayResultProcess extends BaseProcess {

    public void setOrderNo(String orderNo) {
        put("order_no", orderNo);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getWxPayResultUrl();
    }

    @Override
    protected int successCode() {
        return 92;
    }

    @Override
    protected int failCode() {
        return 93;
    }

    @Override
    protected Object parse(Object data) {
        // Only status 1 counts as paid; any other value, or a missing status (optInt gives 0),
        // yields false.
        return ((JSONObject) data).optInt("status") == 1;
    }
}
