/*
 * Posts a type and optionally an account to the user-info URL. It copies the JSON object reply
 * field by field into a ChannelAndGameinfo: the shared PersonalCenterModel one for the logged-in
 * user, or a new one when another account was asked for.
 */
package com.weldatra.paysdk.http.process;

import android.text.TextUtils;

import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * The logged-in user's record (type "0"): fills PersonalCenterModel's channelAndGame and
 * answers it with 37; 38 with the error. With an account, that account's record is answered in
 * a record of its own.
 */
public class UserInfoProcess extends BaseProcess {

    public void setType(String type) {
        put("type", type);
    }

    public void setAccount(String account) {
        put("account", account);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getUserInfoUrl();
    }

    @Override
    protected int successCode() {
        return 37;
    }

    @Override
    protected int failCode() {
        return 38;
    }

    @Override
    protected Object parse(Object data) {
        JSONObject user = (JSONObject) data;
        // TextUtils.isEmpty is true for null and "", so no account selects the shared object,
        // which is filled in place and seen by every holder. A non-empty account gets a fresh
        // object and leaves the shared one untouched.
        ChannelAndGameinfo info = TextUtils.isEmpty(params.get("account"))
                ? PersonalCenterModel.getInstance().channelAndGame : new ChannelAndGameinfo();
        // optString and optInt give "" and 0 for a missing key, so a missing field overwrites the
        // old value instead of keeping it. For example, a reply without is_show_gift sets that
        // flag to 0. The key "nikeName" is read exactly as spelled.
        info.setAccount(user.optString("account"));
        info.setNikeName(user.optString("nikeName"));
        info.setPlatformMoney(user.optString("platformMoney"));
        info.setBindPtbMoney(user.optString("bindPtbMoney"));
        info.setPoint_balance(user.optString("point_balance"));
        info.setPhoneNumber(user.optString("phoneNumber"));
        info.setAge_status(user.optString("age_status"));
        info.setIdcard(user.optString("idcard"));
        info.setReal_name(user.optString("real_name"));
        info.setUserRegisteType(user.optInt("register_type"));
        info.setIs_show_news(user.optInt("is_show_news"));
        info.setIs_show_mall(user.optInt("is_show_mall"));
        info.setIs_show_gift(user.optInt("is_show_gift"));
        info.setIs_show_add_ptb(user.optInt("is_show_add_ptb"));
        info.setIs_show_add_ptb_record(user.optInt("is_show_add_ptb_record"));
        info.setIs_show_service(user.optInt("is_show_service"));
        return info;
    }
}
