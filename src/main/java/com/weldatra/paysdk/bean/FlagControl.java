/*
 * Process-wide static flags shared by the SDK's screens; ZfbPay sets noPaymentRunning back to true
 * when a payment ends.
 */
package com.weldatra.paysdk.bean;

public class FlagControl {

    // true while no payment is under way
    public static boolean noPaymentRunning = true;
    // the platform-coin top-up screen was opened
    public static boolean isAddPtb;
}
