/*
 * Builds styled CharSequences by applying colour and absolute text-size spans to fixed or
 * caller-given strings, converting sizes from dp to px.
 */
package com.dratavan.erban.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_library.utils.DensityUtils;

public class TextSpans {

    public static CharSequence noRecordHint(Context context) {
        SpannableString text = new SpannableString("暂无相关记录～\n\n仅可支持查看3个月内的记录");
        // 全局颜色设置
        int color = context.getResources().getColor(R.color.color_CCCCCC);
        // 22 is the full string length. The first line has 7 characters (0–7), the two newlines
        // sit at indices 7 and 8, and the 13-character second line runs from 9 to 22.
        text.setSpan(new ForegroundColorSpan(color), 0, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 首行文字大小
        text.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 14)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 第二行文字大小
        text.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 12)), 9, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static CharSequence styledText(Context context, int color, float size, String desc) {
        SpannableString styledText = new SpannableString(desc);
        // Here color is a colour resource id, not an ARGB value, and size is in dp. Both spans
        // cover the whole of desc.
        styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, size)), 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }
}
