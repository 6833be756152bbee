/*
 * Posts a news id to the news-detail URL. Without a parse override, the reply data, the HTML body,
 * is passed on as it came.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

/**
 * A news item's HTML body: 132 with the HTML, 133 with the error.
 */
public class NewsDetailProcess extends BaseProcess {

    public void setId(String id) {
        put("id", id);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getNewsDetail();
    }

    @Override
    protected int successCode() {
        return 132;
    }

    @Override
    protected int failCode() {
        return 133;
    }
}
