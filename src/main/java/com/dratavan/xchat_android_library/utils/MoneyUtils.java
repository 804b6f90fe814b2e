/*
 * Formats amounts as strings with DecimalFormat, using grouping separators and fixed decimal
 * places, and optionally capping them or scaling them into units of 10^4, 10^8 and 10^12. If
 * formatting throws, each number formatter falls back to a preset string. Separator symbols follow
 * the default locale.
 */
package com.dratavan.xchat_android_library.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 功能：处理数字格式化
 */
public class MoneyUtils {

    /**
     * 数字格式化
     *
     * @param d 传入数字
     */
    public static String formatAmount(double d) {
        String amount = "0.00";
        try {
            DecimalFormat df = new DecimalFormat("#,##0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            // HALF_UP with grouping: 1234567.891 becomes "1,234,567.89".
            amount = df.format(d);
        } catch (Exception e) {

        }
        return amount;
    }

    /**
     * 数字格式化 - 1位小数
     *
     * @param d 传入数字
     */
    public static String formatAmountOneDecimal(double d) {
        String amount = "0.0";
        try {
            DecimalFormat df = new DecimalFormat("#,##0.0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            amount = df.format(d);
        } catch (Exception e) {

        }
        return amount;
    }

    /**
     * 数字格式化
     *
     * @param d 传入数字
     */
    public static String formatAmountPlain(double d) {
        String amount = "0.00";
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            amount = df.format(d);
        } catch (Exception e) {

        }
        return amount;
    }

    /**
     * 获取格式化保留一位小数的金额
     *
     * @param d 传入数字
     */
    public static String formatAmountCapped(double d) {
        String amount = "0.0";
        try {
            // Only the upper end is capped: 5000 prints "999.9", and negative values pass through
            // uncapped.
            if (d > 999.9) {
                d = 999.9;
            }
            DecimalFormat df = new DecimalFormat("#,##0.0");
            // DOWN truncates the second decimal: 12.39 becomes "12.3".
            df.setRoundingMode(RoundingMode.DOWN);
            amount = df.format(d);
        } catch (Exception e) {

        }
        return amount;
    }


    /**
     * 获取格式化整数金币
     *
     * @param d 传入数字
     */
    public static String formatAmountInteger(double d) {
        String amount = "0";
        try {
            DecimalFormat df = new DecimalFormat("#,##0");
            df.setRoundingMode(RoundingMode.HALF_UP);
            amount = df.format(d);
        } catch (Exception e) {

        }
        return amount;
    }

    /**
     * 格式金额，保留两位小数，万，亿，兆
     *  往下取整
     */
    public static String formatAmountRoundDown(double d) {
        return formatWithUnits(d, RoundingMode.DOWN);
    }

    public static String formatAmountRoundHalfUp(double d) {
        return formatWithUnits(d, RoundingMode.HALF_UP);
    }

    public static String formatWithUnits(double d, RoundingMode roundingMode) {
        String amount;
        try {
            DecimalFormat df = new DecimalFormat("#,##0.00");
            df.setRoundingMode(roundingMode);
            double ten_thousand = Math.pow(10, 4);
            double one_hundred_million = Math.pow(10, 8);
            double trillion = Math.pow(10, 12);
            double tempD;
            // The unit is chosen by magnitude before rounding, using absolute values so negatives
            // scale too: 56789 becomes 5.6789, printed "5.67万" with DOWN and "5.68万" with HALF_UP.
            if (Math.abs(d / ten_thousand) < 1) {
                amount = df.format(d);
            } else if (Math.abs(d / ten_thousand) >= 1 && Math.abs(d / one_hundred_million) < 1) {
                tempD = d / ten_thousand;
                amount = df.format(tempD) + "万";
            } else if (Math.abs(d / one_hundred_million) >= 1 && Math.abs(d / trillion) < 1) {
                tempD = d / one_hundred_million;
                amount = df.format(tempD) + "亿";
            } else {
                // Everything from 10^12 upward, however large, stays in 兆.
                tempD = d / trillion;
                amount = df.format(tempD) + "兆";
            }
        } catch (Exception e) {
            // Unlike the other formatters, failure here returns a message rather than a zero.
            amount = "格式化异常。";
        }
        return amount;
    }


    public static String maskString(String word, int startIndex, int endIndex) {
        // 定义StringBuffer
        StringBuffer sb = new StringBuffer();

        // 循环
        for (int i = 0; i < word.length(); i++) {
            // Characters in [startIndex, endIndex) become asterisks and the length is kept:
            // ("13812345678", 3, 7) gives "138****5678"; indices past the end simply mask fewer
            // characters.
            if (i >= startIndex && i < endIndex) {
                // 追加*
                sb.append("*");
            } else {
                // 追加字符串
                sb.append(word.charAt(i));
            }
        }

        // 返回字符串
        return sb.toString();

    }

}
