/*
 * Receives ZfbPay's outcome: true only when Alipay reported the paid status.
 */
package com.weldatra.paysdk.bean.pay;

/**
 * Told whether an Alipay payment was made.
 */
public interface ZfbBuPtbEvent {

    void buyPTBResult(boolean result);
}
