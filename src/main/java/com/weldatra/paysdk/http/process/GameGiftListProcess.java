/*
 * Posts the list type and the page number to the game-gift URL. It turns the JSON array reply into
 * a GiftEntity page for the success message.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONArray;

/**
 * A page of gifts (10 a page): type 1 the game's gifts, type 2 those the user has claimed;
 * 16 with a GiftEntity whose getGiftEntityList holds the rows, 17 with the error.
 */
public class GameGiftListProcess extends BaseProcess {

    public void setType(int type) {
        put("type", type);
    }

    public void setPage(int page) {
        put("page", page);
    }

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getGameGiftList();
    }

    @Override
    protected int successCode() {
        return 16;
    }

    @Override
    protected int failCode() {
        return 17;
    }

    @Override
    protected Object parse(Object data) throws Exception {
        // A reply that is not a JSON array fails the cast. Because parse declares Exception, that
        // failure, or one inside GiftEntity.page, leaves parse as an exception instead of a value.
        return GiftEntity.page((JSONArray) data);
    }
}
