package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.FlagControl;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.WXOrderInfo;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * Creates a WeChat H5 order: 34 with WXOrderInfo, 35 with the error. The payment runs
 * (FlagControl.flag false) until WapPayActivity reports it or the caller ends it on a failure.
 * Pay type "0" is a platform-coin top-up, "1" the game's goods (extend: the game's order id).
 */
public class WFTOrderInfoProcess extends BaseProcess {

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
    public void post(Handler handler) {
        FlagControl.flag = false;
        super.post(handler);
    }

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
        WXOrderInfo info = WXOrderInfo.parse((JSONObject) data);
        MCApiFactory.getMCApi().setSdkOrderID(info.getOrderNo());
        return info;
    }
}
