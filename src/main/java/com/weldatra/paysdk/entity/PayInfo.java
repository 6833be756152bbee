/*
 * Plain holder the game fills before paying. All fields are text and start as "".
 */
package com.weldatra.paysdk.entity;

/**
 * What the game pays for (CTPayModel.pay): the goods, the price in yuan ("6.00"), the game's own
 * order id and the extras it wants back with the result.
 */
public class PayInfo {

    private String goodsName = "";
    /**
     * The price stays text in yuan as written, e.g. "6.00". A reader that wants fen must scale by
     * 100, so "6.00" becomes 600.
     */
    private String goodsPriceYuan = "";
    private String goodsDesc = "";
    /**
     * The game's own order id, kept apart from the platform's order number (WXOrderInfo.orderNo).
     */
    private String cpOrderId = "";
    /**
     * Kept as one opaque string and never parsed here.
     */
    private String extrasParams = "";

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPriceYuan() {
        return goodsPriceYuan;
    }

    public void setGoodsPriceYuan(String goodsPriceYuan) {
        this.goodsPriceYuan = goodsPriceYuan;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }
}
