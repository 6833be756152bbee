/*
 * parse reads the login reply into read-only fields. A WeChat identity is built only when the
 * reply has an openid key.
 */
package com.weldatra.paysdk.entity;

import org.json.JSONObject;

/**
 * A logged-in user as the login requests answer it.
 */
public class UserLogin {

    private String user_id = "";
    private String account = "";
    private String password = "";
    private String token = "";
    private String phone = "";
    private String third_party = "";
    private WXUserInfo wxUserInfo;

    /**
     * From the reply's data: user_id, account, password, token, phone, third_party, and openid and
     * unionid for a WeChat user.
     */
    public static UserLogin parse(JSONObject data) {
        UserLogin user = new UserLogin();
        user.user_id = data.optString("user_id");
        user.account = data.optString("account");
        user.password = data.optString("password");
        user.token = data.optString("token");
        user.phone = data.optString("phone");
        user.third_party = data.optString("third_party");
        // has() checks only that the key is present. An openid key with an empty value still
        // builds a WXUserInfo, while a reply without openid leaves getWxUserInfo() null even when
        // unionid is present.
        if (data.has("openid")) {
            user.wxUserInfo = new WXUserInfo();
            user.wxUserInfo.setOpenid(data.optString("openid"));
            // A missing unionid reads as "".
            user.wxUserInfo.setUnionid(data.optString("unionid"));
        }
        return user;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getThird_party() {
        return third_party;
    }

    public WXUserInfo getWxUserInfo() {
        return wxUserInfo;
    }
}
