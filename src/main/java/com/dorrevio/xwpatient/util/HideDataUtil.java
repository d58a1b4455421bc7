/*
 * Masks card numbers for display.
 */
package com.dorrevio.xwpatient.util;

/**
 * 敏感信息隐藏
 */
public class HideDataUtil {

    /**
     * 银行卡号只显示后四位，如 "**** **** **** 1234"
     */
    public static String hideCardNo(String cardNo) {
        // Null, or at most four characters, is returned as given; any longer number gets the same
        // three masked groups whatever its length.
        if (cardNo == null || cardNo.length() <= 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
