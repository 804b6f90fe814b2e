/*
 * Turns a gift value into display text, switching to a ten-thousand unit from 10000 up.
 */
package com.dratavan.xchat_android_core.room.giftvalue.helper;

import com.dratavan.xchat_android_library.utils.MoneyUtils;

/**
 * 麦上礼物值的显示：一万及以上以“w”为单位
 */
public class GiftValueFormat {

    public static String longToString(long value) {
        if (value < 10000) {
            return String.valueOf(value);
        }
        // E.g. 25000 becomes formatAmount(2.5) plus "w"; the division is floating-point, so
        // remainders are kept.
        return MoneyUtils.formatAmount(value / 10000.0) + "w";
    }
}
