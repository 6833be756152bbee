/*
 * Parses order_no and pay_url from the create-order reply.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A WeChat H5 order the platform created: its number and the page that pays it.
 */
public class WXOrderInfo implements Serializable {

    private String orderNo = "";
    /**
     * Both fields stay "" when the reply lacks them, so check getPayUrl() before loading it.
     */
    private String payUrl = "";

    public static WXOrderInfo parse(JSONObject data) {
        WXOrderInfo info = new WXOrderInfo();
        info.orderNo = data.optString("order_no");
        info.payUrl = data.optString("pay_url");
        return info;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
