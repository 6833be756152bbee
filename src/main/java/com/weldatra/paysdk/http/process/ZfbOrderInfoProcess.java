package com.weldatra.paysdk.http.process;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * Creates an Alipay order: 90 with the order string Alipay's PayTask pays, 91 with the error.
 * Pay type "0" is a platform-coin top-up, "1" the game's goods (extend: the game's order id).
 */
public class ZfbOrderInfoProcess extends BaseProcess {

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
        JSONObject order = (JSONObject) data;
        MCApiFactory.getMCApi().setSdkOrderID(order.optString("order_no"));
        return order.optString("order_info");
    }
}
