/*
 * parsePage turns the FAQ array into a page whose questionEntityList holds one QuestionEntity per
 * row. The rows themselves leave that list null.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One FAQ question with its answer; a page of the list holds its rows in questionEntityList.
 */
public class QuestionEntity implements Serializable {

    private String name = "";
    private String answer = "";
    /**
     * Null on a question; set only on a page.
     */
    private List<QuestionEntity> questionEntityList;

    /**
     * A page from the reply's rows, each {"question", "answer"}.
     */
    public static QuestionEntity parsePage(JSONArray rows) {
        QuestionEntity page = new QuestionEntity();
        page.questionEntityList = new ArrayList<QuestionEntity>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            QuestionEntity question = new QuestionEntity();
            // The row keys question and answer map to name and answer. A missing key reads as "".
            question.name = row.optString("question");
            question.answer = row.optString("answer");
            page.questionEntityList.add(question);
        }
        return page;
    }

    public String getName() {
        return name;
    }

    public String getAnswer() {
        return answer;
    }

    public List<QuestionEntity> getQuestionEntityList() {
        return questionEntityList;
    }
}
