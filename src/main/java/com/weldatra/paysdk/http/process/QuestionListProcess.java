/*
 * Posts a FAQ type id and a page index to the question-list URL and builds a QuestionEntity page
 * from the JSON array reply.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.QuestionEntity;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONArray;

/**
 * One page (index from 0) of the questions of a FAQ type: 55 with a QuestionEntity holding the
 * rows, 56 with the error.
 */
public class QuestionListProcess extends BaseProcess {

    public void setType_id(String type_id) {
        put("type_id", type_id);
    }

    public void setIndex(int index) {
        put("index", index);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getQuestionList();
    }

    @Override
    protected int successCode() {
        // 55 and 56 are also PTBRecordListProcess's codes, so one Handler serving both cannot tell
        // the replies apart by what alone.
        return 55;
    }

    @Override
    protected int failCode() {
        return 56;
    }

    @Override
    protected Object parse(Object data) {
        return QuestionEntity.parsePage((JSONArray) data);
    }
}
