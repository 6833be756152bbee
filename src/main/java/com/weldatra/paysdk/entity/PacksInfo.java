/*
 * Parses the pack list's array into GamePackInfo rows, in reply order.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's packs as the pack list answers them.
 */
public class PacksInfo {

    private final List<GamePackInfo> packInfoList = new ArrayList<GamePackInfo>();

    public static PacksInfo parse(JSONArray rows) throws JSONException {
        PacksInfo info = new PacksInfo();
        // getJSONObject throws on a row that is not an object, so one bad row fails the whole
        // list. An empty array gives an empty list.
        for (int i = 0; i < rows.length(); i++) {
            info.packInfoList.add(GamePackInfo.parse(rows.getJSONObject(i)));
        }
        return info;
    }

    public List<GamePackInfo> getPackInfoList() {
        return packInfoList;
    }
}
