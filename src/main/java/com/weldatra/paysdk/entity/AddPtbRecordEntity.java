/*
 * Builds a page from the reply's list array, parsing each row with AddPtbEntity.parse in reply
 * order, and keeps total as text.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's top-up record and the number of top-ups in all.
 */
public class AddPtbRecordEntity {

    private final List<AddPtbEntity> addPtbList = new ArrayList<AddPtbEntity>();
    private String total = "0";

    public static AddPtbRecordEntity parse(JSONObject data) {
        AddPtbRecordEntity entity = new AddPtbRecordEntity();
        JSONArray list = data.optJSONArray("list");
        // A missing or non-array list leaves the page empty instead of failing. A missing total
        // falls back to "0".
        for (int i = 0; list != null && i < list.length(); i++) {
            entity.addPtbList.add(AddPtbEntity.parse(list.optJSONObject(i)));
        }
        entity.total = data.optString("total", "0");
        return entity;
    }

    public List<AddPtbEntity> getAddPtbList() {
        return addPtbList;
    }

    public String getTotal() {
        return total;
    }
}
