/*
 * Parses one pack row from JSON into read-only text fields. Every field, the dates included, is
 * kept as the reply's text.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONObject;

/**
 * One pack: id, pack_name, pack_image_url, start_time and end_time (dates as text, end_time "0"
 * for no end) and pack_desc.
 */
public class GamePackInfo {

    private String id = "";
    private String packName = "";
    private String packImageUrl = "";
    private String startTime = "";
    private String endTime = "";
    private String packDesc = "";

    public static GamePackInfo parse(JSONObject row) {
        GamePackInfo pack = new GamePackInfo();
        // optString turns a missing key into "" and a number into its text, so an id of 12 reads
        // as "12".
        pack.id = row.optString("id");
        pack.packName = row.optString("pack_name");
        pack.packImageUrl = row.optString("pack_image_url");
        pack.startTime = row.optString("start_time");
        // end_time is kept as given, so a pack with no end returns "0" here, not an empty string.
        pack.endTime = row.optString("end_time");
        pack.packDesc = row.optString("pack_desc");
        return pack;
    }

    public String getId() {
        return id;
    }

    public String getPackName() {
        return packName;
    }

    public String getPackImageUrl() {
        return packImageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPackDesc() {
        return packDesc;
    }
}
