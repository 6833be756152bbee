/*
 * Asks the game-packs URL for the pack list, with no request fields of its own set here.
 */
package com.weldatra.paysdk.http.process;

import com.weldatra.paysdk.config.CTConstant;
import com.weldatra.paysdk.entity.PacksInfo;
import com.weldatra.paysdk.http.BaseProcess;

import org.json.JSONArray;

/**
 * The game's packs: 8 with PacksInfo, 9 with the error.
 */
public class GamePacksListProcess extends BaseProcess {

    @Override
    protected String getUrl() {
        return CTConstant.getInstance().getGamePacksList();
    }

    @Override
    protected int successCode() {
        return 8;
    }

    @Override
    protected int failCode() {
        return 9;
    }

    @Override
    protected Object parse(Object data) throws Exception {
        // The reply must be a JSON array; PacksInfo.parse builds the result from it.
        return PacksInfo.parse((JSONArray) data);
    }
}
