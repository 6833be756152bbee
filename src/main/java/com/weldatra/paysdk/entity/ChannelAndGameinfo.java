/*
 * Mutable holder of the logged-in user's record: the login fields (id, account, password, token),
 * balances kept as text, identity and real-name fields, and int flags that choose which
 * personal-centre entries appear. Every field starts non-null ("" or "0"), so a value can be read
 * before any setter runs.
 */
package com.weldatra.paysdk.entity;

/**
 * The logged-in user's record: what the login keeps and what the user-info request fills.
 */
public class ChannelAndGameinfo {

    /**
     * Text fields start empty rather than null, so getters return "" until the login fills them. A
     * setter given null stores null, though.
     */
    private String userId = "";
    private String account = "";
    private String password = "";
    private String token = "";
    private String nikeName = "";
    /**
     * Balances are kept as text and start at "0" for a user not yet filled, so no number
     * conversion happens on the way in.
     */
    private String platformMoney = "0";
    private String bindPtbMoney = "0";
    private String point_balance = "0";
    private String phoneNumber = "";
    private String age_status = "0";
    private String idcard = "";
    private String real_name = "";
    private String session_id = "";
    private String more_link = "";
    private String third_party = "";
    /**
     * The int fields, including every is_show_ flag, stay 0 until a setter runs.
     */
    private int userRegisteType;
    private int is_show_news;
    private int is_show_mall;
    private int is_show_gift;
    private int is_show_add_ptb;
    private int is_show_add_ptb_record;
    private int is_show_service;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getPlatformMoney() {
        return platformMoney;
    }

    public void setPlatformMoney(String platformMoney) {
        this.platformMoney = platformMoney;
    }

    /**
     * Overload for a numeric amount. It stores String.valueOf, and Java's float text adds ".0" to
     * whole numbers, so 30f is stored as "30.0" and 12.5f as "12.5".
     */
    public void setPlatformMoney(float platformMoney) {
        this.platformMoney = String.valueOf(platformMoney);
    }

    public String getBindPtbMoney() {
        return bindPtbMoney;
    }

    public void setBindPtbMoney(String bindPtbMoney) {
        this.bindPtbMoney = bindPtbMoney;
    }

    public String getPoint_balance() {
        return point_balance;
    }

    public void setPoint_balance(String point_balance) {
        this.point_balance = point_balance;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAge_status() {
        return age_status;
    }

    public void setAge_status(String age_status) {
        this.age_status = age_status;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getMore_link() {
        return more_link;
    }

    public void setMore_link(String more_link) {
        this.more_link = more_link;
    }

    public void setThird_party(String third_party) {
        this.third_party = third_party;
    }

    /**
     * Register type as the login sets it; 0 until then.
     */
    public int getUserRegisteType() {
        return userRegisteType;
    }

    public void setUserRegisteType(int userRegisteType) {
        this.userRegisteType = userRegisteType;
    }

    public int getIs_show_news() {
        return is_show_news;
    }

    public void setIs_show_news(int is_show_news) {
        this.is_show_news = is_show_news;
    }

    public int getIs_show_mall() {
        return is_show_mall;
    }

    public void setIs_show_mall(int is_show_mall) {
        this.is_show_mall = is_show_mall;
    }

    public int getIs_show_gift() {
        return is_show_gift;
    }

    public void setIs_show_gift(int is_show_gift) {
        this.is_show_gift = is_show_gift;
    }

    public int getIs_show_add_ptb() {
        return is_show_add_ptb;
    }

    public void setIs_show_add_ptb(int is_show_add_ptb) {
        this.is_show_add_ptb = is_show_add_ptb;
    }

    public int getIs_show_add_ptb_record() {
        return is_show_add_ptb_record;
    }

    public void setIs_show_add_ptb_record(int is_show_add_ptb_record) {
        this.is_show_add_ptb_record = is_show_add_ptb_record;
    }

    public int getIs_show_service() {
        return is_show_service;
    }

    public void setIs_show_service(int is_show_service) {
        this.is_show_service = is_show_service;
    }
}
