/*
 * Posts an ad position id and a report type to the ad-report URL. The reply data passes on without
 * parsing.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

/**
 * Ad report of the ad library: an ad position shown ("0") or clicked ("1"). 150 on success, 151
 * with the server's message on failure.
 */
public class SubmitAdInfoProcess extends BaseProcess {

    public void setAdId(String adId) {
        put("ad_id", adId);
    }

    public void setType(String type) {
        put("type", type);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getSubmitAdInfo();
    }

    @Override
    protected int successCode() {
        return 150;
    }

    @Override
    protected int failCode() {
        return 151;
    }
}
