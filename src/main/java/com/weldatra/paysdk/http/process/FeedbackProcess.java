/*
 * Collects the feedback form, each field as a string under its own key, and posts it to the upload
 * URL from CTConstant. The reply data is passed on without a parse override.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

/**
 * Sends the feedback form with its images ("data:image/jpg;base64,...|" each): 130 on success,
 * 131 with the error.
 */
public class FeedbackProcess extends BaseProcess {

    /**
     * All images go in this one string, each a base64 data URI closed by "|". Several images must
     * be joined before this call.
     */
    public void setImg(String img) {
        put("img", img);
    }

    public void setServerName(String serverName) {
        put("server_name", serverName);
    }

    public void setRoleName(String roleName) {
        put("role_name", roleName);
    }

    public void setType(String type) {
        put("type", type);
    }

    /**
     * The start and end times are sent as given; neither their format nor their order is checked
     * here.
     */
    public void setStartTime(String startTime) {
        put("start_time", startTime);
    }

    public void setEndTime(String endTime) {
        put("end_time", endTime);
    }

    public void setContent(String content) {
        put("content", content);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setQq(String qq) {
        put("qq", qq);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getUploadImg();
    }

    @Override
    protected int successCode() {
        return 130;
    }

    @Override
    protected int failCode() {
        return 131;
    }
}
