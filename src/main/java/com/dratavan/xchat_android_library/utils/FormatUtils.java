package com.dratavan.xchat_android_library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FormatUtils {

    /**
     * At most one decimal, rounded down, without a trailing ".0": 1.25 gives "1.2", 3.0 gives "3".
     */
    public static String formatDouble(double value) {
        return BigDecimal.valueOf(value).setScale(1, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }
}
