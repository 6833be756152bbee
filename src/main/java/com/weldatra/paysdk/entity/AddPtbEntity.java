/*
 * Reads one top-up row from JSON: amount and pay_way as text, and pay_time as a number.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONObject;

/**
 * One platform-coin top-up of the user's record.
 */
public class AddPtbEntity {

    private String amount = "";
    private String payWay = "";
    private long payTime;

    public static AddPtbEntity parse(JSONObject data) {
        AddPtbEntity entity = new AddPtbEntity();
        // optString gives "" and optLong gives 0 for a missing key, so an absent pay_time reads as
        // 0 seconds.
        entity.amount = data.optString("amount");
        entity.payWay = data.optString("pay_way");
        entity.payTime = data.optLong("pay_time");
        return entity;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayWay() {
        return payWay;
    }

    /**
     * Seconds since 1970.
     */
    public long getPayTime() {
        return payTime;
    }
}
