/*
 * Posts a page index to the platform-coin record URL and parses the JSON object reply into
 * AddPtbRecordEntity. Codes 55 and 56 are also those of QuestionListProcess.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.AddPtbRecordEntity;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * A page (from 1, 10 a page) of the user's platform-coin top-ups: 55 with AddPtbRecordEntity,
 * 56 with the error.
 */
public class PTBRecordListProcess extends BaseProcess {

    public void setIndex(int index) {
        put("index", index);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getAddPTBRecordURL();
    }

    @Override
    protected int successCode() {
        return 55;
    }

    @Override
    protected int failCode() {
        return 56;
    }

    @Override
    protected Object parse(Object data) {
        // The reply must be a JSON object, or the cast throws.
        return AddPtbRecordEntity.parse((JSONObject) data);
    }
}
