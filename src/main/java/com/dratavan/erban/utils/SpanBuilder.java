/*
 * Collects text into a single SpannableStringBuilder through chained calls, silently skipping null
 * or empty pieces. appendSpan attaches the given span object only to the range it just appended.
 * build returns the same live builder, not a copy, so later appends still change it.
 */
package com.dratavan.erban.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

public class SpanBuilder {

    private SpannableStringBuilder builder;

    public SpanBuilder() {
        builder = new SpannableStringBuilder();
    }

    public SpanBuilder append(CharSequence text) {
        if (TextUtils.isEmpty(text))
            return this;
        builder.append(text);
        return this;
    }

    public SpanBuilder appendSpan(CharSequence text, Object what) {
        if (TextUtils.isEmpty(text))
            return this;
        int span = builder.length();
        builder.append(text);
        // With INCLUSIVE_EXCLUSIVE, text later inserted at the span's start joins the span, but
        // text appended right after its end does not.
        builder.setSpan(what, span, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }

}
