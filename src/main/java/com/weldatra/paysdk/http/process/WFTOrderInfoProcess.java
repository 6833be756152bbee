package com.weldatra.paysdk.http.process;

import android.os.Handler;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.bean.FlagControl;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.WXOrderInfo;

import org.json.JSONObject;

/**
 * Creates a WeChat H5 order: 34 with WXOrderInfo, 35 with the error. The payment runs
 * (FlagControl.flag false) until WapPayActivity reports it or the caller ends it on a failure.
 */
public class WFTOrderInfoProcess extends OrderProcess {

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
