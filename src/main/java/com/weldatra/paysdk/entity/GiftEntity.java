/*
 * One class serves as both a gift row and a page. page() builds a holder whose giftEntityList gets
 * one fresh GiftEntity per JSON row, while the rows themselves keep giftEntityList null.
 * Everything is filled only through page(); there are no setters.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A gift row, or a page of rows (getGiftEntityList). The news list answers its rows in the same
 * shape: gift_id is the news id, gift_name its title and gift_start_time its time. Times are in
 * seconds; a status above 0 means the gift can be claimed, 0 that the user holds its key.
 */
public class GiftEntity implements Serializable {

    /**
     * Fixed at 1 so that serialized objects read back as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String gift_id = "";
    private String gift_name = "";
    private int gift_total;
    private String gift_detail = "";
    private String gift_used_method = "";
    private int gift_status;
    private String gift_key = "";
    private long gift_start_time;
    private long gift_end_time;
    /**
     * Null on a row; set only on the holder that page() returns.
     */
    private ArrayList<GiftEntity> giftEntityList;

    /**
     * A page holding the reply's rows.
     */
    public static GiftEntity page(JSONArray rows) throws JSONException {
        GiftEntity page = new GiftEntity();
        page.giftEntityList = new ArrayList<GiftEntity>();
        // getJSONObject throws JSONException on a row that is not an object, which fails the whole
        // page instead of skipping that row. Missing keys inside a row read as "" or 0.
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            GiftEntity gift = new GiftEntity();
            gift.gift_id = row.optString("gift_id");
            gift.gift_name = row.optString("gift_name");
            gift.gift_total = row.optInt("gift_total");
            gift.gift_detail = row.optString("gift_detail");
            gift.gift_used_method = row.optString("gift_used_method");
            gift.gift_status = row.optInt("gift_status");
            gift.gift_key = row.optString("gift_key");
            gift.gift_start_time = row.optLong("gift_start_time");
            gift.gift_end_time = row.optLong("gift_end_time");
            page.giftEntityList.add(gift);
        }
        return page;
    }

    /**
     * Null for a single row; never null for a page, and empty when the array is empty.
     */
    public List<GiftEntity> getGiftEntityList() {
        return giftEntityList;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getGift_total() {
        return gift_total;
    }

    public String getGift_detail() {
        return gift_detail;
    }

    public String getGift_used_method() {
        return gift_used_method;
    }

    public int getGift_status() {
        return gift_status;
    }

    public String getGift_key() {
        return gift_key;
    }

    /**
     * The value is in seconds, so a millisecond API needs getGift_start_time() * 1000, e.g.
     * 1600000000 becomes 1600000000000.
     */
    public long getGift_start_time() {
        return gift_start_time;
    }

    public long getGift_end_time() {
        return gift_end_time;
    }
}
