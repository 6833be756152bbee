/*
 * Turns the wx and zfb flags of a reply into two booleans.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONObject;

/**
 * The pay types the platform offers this game: "wx" and "zfb", 1 when offered.
 */
public class GamePayTypeEntity {

    private boolean haveWX;
    private boolean haveZFB;

    public static GamePayTypeEntity parse(JSONObject data) {
        GamePayTypeEntity entity = new GamePayTypeEntity();
        // Only exactly 1 counts: a missing key gives 0, and a value of 2 also reads as not
        // offered.
        entity.haveWX = data.optInt("wx") == 1;
        entity.haveZFB = data.optInt("zfb") == 1;
        return entity;
    }

    public boolean isHaveWX() {
        return haveWX;
    }

    public boolean isHaveZFB() {
        return haveZFB;
    }

    @Override
    public String toString() {
        return "GamePayTypeEntity{haveWX=" + haveWX + ", haveZFB=" + haveZFB + "}";
    }
}
