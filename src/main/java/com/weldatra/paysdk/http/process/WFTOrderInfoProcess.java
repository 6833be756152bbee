/*
 * An OrderProcess for WeChat H5 payment. The reply's order_no is kept through keepOrderNo, then
 * the whole object is parsed into WXOrderInfo.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.WXOrderInfo;

/**
 * Creates a WeChat H5 order: 34 with WXOrderInfo, 35 with the error. The payment runs until
 * WapPayActivity reports it or the caller ends it on a failure.
 */
public class WFTOrderInfoProcess extends OrderProcess {

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getWftWapPayUrl();
    }

    @Override
    protected int successCode() {
        return 34;
    }

    @Override
    protected int failCode() {
        return 35;
    }

    @Override
    protected Object parse(Object data) {
        // keepOrderNo casts the data to a JSON object and returns it, so WXOrderInfo sees the same
        // object.
        return WXOrderInfo.parse(keepOrderNo(data));
    }
}
