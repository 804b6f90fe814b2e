package com.dratavan.xchat_android_library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountFormatUtils {

    /**
     * Two decimals at most, no trailing zeros: 12.50 gives "12.5".
     */
    public static String formatAmount(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
