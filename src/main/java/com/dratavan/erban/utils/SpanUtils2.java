package com.dratavan.erban.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpanUtils2 {

    public static SpannableString colorString(String str, int color){
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Colors the whole string. str must not be null, and an empty string gets a zero-length
        // span.
        spannableString.setSpan(span,0,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
