/*
 * Posts a page number and a category id to the news-list URL. The JSON array reply is turned into
 * a GiftEntity page.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONArray;

/**
 * A page of news of a category ("0" all; 10 a page): 65 with a GiftEntity whose
 * getGiftEntityList holds the rows, 66 with the error.
 */
public class NewsListProcess extends BaseProcess {

    public void setPage(int page) {
        put("page", page);
    }

    public void setCategory_id(String category_id) {
        put("category_id", category_id);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getNewsList();
    }

    @Override
    protected int successCode() {
        return 65;
    }

    @Override
    protected int failCode() {
        return 66;
    }

    @Override
    protected Object parse(Object data) throws Exception {
        // Reuses GiftEntity.page, the same builder the gift list uses, so news rows come back in
        // the same page shape.
        return GiftEntity.page((JSONArray) data);
    }
}
