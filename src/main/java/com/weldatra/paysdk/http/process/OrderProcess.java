/*
 * Base of the order requests: it holds the goods, extend, account and pay-type fields. Subclasses
 * give the URL, the codes and parse, and can pass the reply through keepOrderNo. post marks the
 * payment as running before any request is sent.
 */
package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.FlagControl;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * Creates an order on the server. Pay type "0" is a platform-coin top-up, "1" the game's goods
 * (extend: the game's order id). The payment runs (FlagControl.noPaymentRunning false) from the
 * request until the pay way reports it or the caller ends it on a failure.
 */
public abstract class OrderProcess extends BaseProcess {

    public void setGoodsName(String goodsName) {
        put("goods_name", goodsName);
    }

    public void setGoodsPrice(String goodsPrice) {
        put("goods_price", goodsPrice);
    }

    public void setGoodsDesc(String goodsDesc) {
        put("goods_desc", goodsDesc);
    }

    public void setExtend(String extend) {
        put("extend", extend);
    }

    /**
     * The account a platform-coin top-up goes to.
     */
    public void setAccount(String account) {
        put("account", account);
    }

    public void setPayType(String payType) {
        put("pay_type", payType);
    }

    @Override
    public void post(Handler handler) {
        // Cleared before super.post so the payment counts as running from the moment of posting.
        // Nothing in these classes sets it back, so on a failure code the caller has to end it.
        FlagControl.noPaymentRunning = false;
        super.post(handler);
    }

    /**
     * The created order, its SDK order id (order_no) kept for the game.
     */
    protected JSONObject keepOrderNo(Object data) {
        JSONObject order = (JSONObject) data;
        // Stores order_no with MCApi before the subclass reads the rest of the reply. If the key
        // is missing, optString stores an empty string.
        MCApiFactory.getMCApi().setSdkOrderID(order.optString("order_no"));
        return order;
    }
}
