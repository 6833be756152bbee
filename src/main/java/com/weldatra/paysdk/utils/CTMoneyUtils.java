/*
 * Parses a displayed price into a float.
 */
package com.weldatra.paysdk.utils;

public class CTMoneyUtils {

    /**
     * The amount in a price text such as "6.00" or "￥6.00"; 0 when it holds no number.
     */
    public static float priceToFloat(String price) {
        // Keeps only digits and dots, so "￥6.00" becomes "6.00"; a text with no digits, or one
        // like "1.2.3", fails parsing and lands in the catch.
        String number = price == null ? "" : price.replaceAll("[^0-9.]", "");
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
