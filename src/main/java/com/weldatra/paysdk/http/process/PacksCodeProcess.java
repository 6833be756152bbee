/*
 * Posts the gift id and pack name to the pack-code URL and parses the JSON object reply into a
 * PackCodeEntity.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.PackCodeEntity;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONObject;

/**
 * The user's code of a pack: 57 with PackCodeEntity, 64 with the error.
 */
public class PacksCodeProcess extends BaseProcess {

    public void setGiftId(String giftId) {
        put("gift_id", giftId);
    }

    public void setPackName(String packName) {
        put("pack_name", packName);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getPacksCodeUrl();
    }

    @Override
    protected int successCode() {
        return 57;
    }

    @Override
    protected int failCode() {
        // Unlike most of these requests, the failure code does not follow the success code: 57
        // pairs with 64, so handlers must test for 64.
        return 64;
    }

    @Override
    protected Object parse(Object data) {
        return PackCodeEntity.parse((JSONObject) data);
    }
}
