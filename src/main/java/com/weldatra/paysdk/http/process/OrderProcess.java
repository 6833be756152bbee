package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.http.BaseProcess;

/**
 * Creates an order on the server. Pay type "0" is a platform-coin top-up, "1" the game's goods
 * (extend: the game's order id).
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

    public void setPayType(String payType) {
        put("pay_type", payType);
    }
}
