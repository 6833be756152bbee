/*
 * Asks the pay-type URL which pay types to offer, with no request fields set here. The JSON object
 * reply becomes a GamePayTypeEntity.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.GamePayTypeEntity;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * The pay types offered: 80 with GamePayTypeEntity, 81 with the error.
 */
public class PayTypeProcess extends BaseProcess {

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getShowPayTypeUrl();
    }

    @Override
    protected int successCode() {
        return 80;
    }

    @Override
    protected int failCode() {
        return 81;
    }

    @Override
    protected Object parse(Object data) {
        return GamePayTypeEntity.parse((JSONObject) data);
    }
}
