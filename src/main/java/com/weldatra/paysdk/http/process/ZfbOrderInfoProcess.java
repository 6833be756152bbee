/*
 * An OrderProcess for Alipay. The reply's order_no is kept through keepOrderNo, and its order_info
 * string is returned for the pay call.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;

/**
 * Creates an Alipay order: 90 with the order string Alipay's PayTask pays, 91 with the error.
 */
public class ZfbOrderInfoProcess extends OrderProcess {

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getZfbVerificationOrderUrl();
    }

    @Override
    protected int successCode() {
        return 90;
    }

    @Override
    protected int failCode() {
        return 91;
    }

    @Override
    protected Object parse(Object data) {
        // A missing order_info gives an empty string, not null.
        return keepOrderNo(data).optString("order_info");
    }
}
