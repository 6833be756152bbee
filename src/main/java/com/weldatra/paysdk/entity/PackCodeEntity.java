/*
 * Parses the pack-code reply into the three values the pack dialog shows: name, code and status.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONObject;

/**
 * A pack's code for the user: pack_name, novice (the code) and receive_status (1 handed out now,
 * 2 handed out before).
 */
public class PackCodeEntity {

    private String packName = "";
    private String novice = "";
    private int receiveStatus;

    public static PackCodeEntity parse(JSONObject data) {
        PackCodeEntity code = new PackCodeEntity();
        code.packName = data.optString("pack_name");
        code.novice = data.optString("novice");
        // A missing receive_status reads as 0. The pack dialog shows any status other than 1 as
        // handed out before.
        code.receiveStatus = data.optInt("receive_status");
        return code;
    }

    public String getPackName() {
        return packName;
    }

    public String getNovice() {
        return novice;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }
}
