/*
 * parse splits the reply into three parts: login, pay and message. A missing login block leaves
 * getLogin() null, while pay and message are always created with defaults. Callers therefore need
 * to null-check only the login part. Pay limits default to -1 and texts to "", both when a block
 * is absent and when a key inside it is missing.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONObject;

/**
 * The anti-addiction rules of the logged-in user: login, pay and the texts the dialogs show.
 */
public class NewAntiaddicationEntity {

    private LoginAntiaddiction login;
    private Pay pay;
    private Message message;

    /**
     * From the reply's data: {"login":{...}, "pay":{...}, "message":{...}}.
     */
    public static NewAntiaddicationEntity parse(JSONObject data) {
        NewAntiaddicationEntity entity = new NewAntiaddicationEntity();
        JSONObject login = data.optJSONObject("login");
        // Null here, not an empty object, so a caller must check getLogin() before reading it.
        entity.login = login == null ? null : LoginAntiaddiction.parse(login);
        JSONObject pay = data.optJSONObject("pay");
        entity.pay = new Pay();
        if (pay != null) {
            // is_open defaults to 0 when missing.
            entity.pay.is_open = pay.optInt("is_open");
            // The -1 default matches the field initialisers, so a missing key and a missing pay
            // block read the same: no limit.
            entity.pay.surplus_pay_amount = pay.optInt("surplus_pay_amount", -1);
            entity.pay.max_pay_amount = pay.optInt("max_pay_amount", -1);
        }
        JSONObject message = data.optJSONObject("message");
        entity.message = new Message();
        if (message != null) {
            // Missing keys read as "", the same as the field defaults.
            entity.message.time = message.optString("time");
            entity.message.end = message.optString("end");
            entity.message.wushi = message.optString("wushi");
            entity.message.liangbai = message.optString("liangbai");
            entity.message.yibai = message.optString("yibai");
            entity.message.sibai = message.optString("sibai");
        }
        return entity;
    }

    public LoginAntiaddiction getLogin() {
        return login;
    }

    public Pay getPay() {
        return pay;
    }

    public Message getMessage() {
        return message;
    }

    /**
     * What a minor may pay, in yuan: this month's limit and what is left of it (-1: no limit).
     */
    public static class Pay {

        private int is_open;
        /**
         * Starts at -1, so a Pay built without a reply block means no limit.
         */
        private int surplus_pay_amount = -1;
        private int max_pay_amount = -1;

        public int getIs_open() {
            return is_open;
        }

        public int getSurplus_pay_amount() {
            return surplus_pay_amount;
        }

        public int getMax_pay_amount() {
            return max_pay_amount;
        }
    }

    /**
     * The server's texts: the login restriction, and the pay limits of a child under 8, a single
     * payment over 50 or a month over 200 (age 8-15), over 100 or a month over 400 (age 16-17).
     */
    public static class Message {

        private String time = "";
        private String end = "";
        private String wushi = "";
        private String liangbai = "";
        private String yibai = "";
        private String sibai = "";

        public String getTime() {
            return time;
        }

        public String getEnd() {
            return end;
        }

        public String getWushi() {
            return wushi;
        }

        public String getLiangbai() {
            return liangbai;
        }

        public String getYibai() {
            return yibai;
        }

        public String getSibai() {
            return sibai;
        }
    }
}
