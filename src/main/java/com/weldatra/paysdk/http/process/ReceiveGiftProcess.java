/*
 * Posts a gift id to the receive-gift URL; the reply data passes on without parsing.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.http.BaseProcess;

/**
 * Claims a gift for the user: 20 with its key, 21 with the error.
 */
public class ReceiveGiftProcess extends BaseProcess {

    public void setid(String id) {
        // The setter's name is lowercase but the key is "gift_id".
        put("gift_id", id);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getReceiveGameGift();
    }

    @Override
    protected int successCode() {
        return 20;
    }

    @Override
    protected int failCode() {
        return 21;
    }
}
