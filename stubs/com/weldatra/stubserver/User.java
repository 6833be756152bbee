/*
 * Part of the platform server stand-in: one account.
 */
package com.weldatra.stubserver;

public class User {

    public static final int GUEST = 0;
    public static final int ACCOUNT = 1;
    public static final int PHONE = 2;
    public static final int WECHAT = 3;

    public String id;
    public String account = "";
    public String password = "";
    public String phone = "";
    public String token = "";
    public String nickname = "";
    public int registerType = ACCOUNT;
    public String realName = "";
    public String idcard = "";
    public double coins;
    public double bindCoins;
    public int points;
    // play time counted by the anti-addiction rules, of the day playDay (null: today)
    public int playedSecondsToday;
    public java.time.LocalDate playDay;
    // yuan paid this month, read by the minors' pay limit
    public double paidThisMonth;
}
