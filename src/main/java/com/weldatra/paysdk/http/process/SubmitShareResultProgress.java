/*
 * Posts the share fields held in Constant to the share-result URL. The numeric reply becomes an
 * int count.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

/**
 * Reports the last share (Constant's SHARE_* fields): 18 with the user's share count, 19 with the
 * error.
 */
public class SubmitShareResultProgress extends BaseProcess {

    public SubmitShareResultProgress() {
        // The fields are read when the object is built, so Constant's SHARE_* values must be set
        // before construction; later changes are not picked up.
        put("act_id", Constant.SHARE_ACTIVITY_ID);
        put("act_name", Constant.SHARE_ACTIVITY_NAME);
        put("source", Constant.SHARE_SOURCE);
        put("type", Constant.SHARE_TYPE);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getShareResult();
    }

    @Override
    protected int successCode() {
        return 18;
    }

    @Override
    protected int failCode() {
        return 19;
    }

    @Override
    protected Object parse(Object data) {
        // Any JSON number, whole or not, is cut to an int; a non-number reply fails the cast.
        return ((Number) data).intValue();
    }
}
