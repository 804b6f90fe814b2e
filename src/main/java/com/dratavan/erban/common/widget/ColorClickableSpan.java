/*
 * Abstract clickable span: a given color replaces the text color and underlines it, while a null
 * color leaves the paint untouched, skipping ClickableSpan's default link styling.
 */
package com.dratavan.erban.common.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColorClickableSpan extends ClickableSpan {
    private final Integer color;

    public ColorClickableSpan() {
        this(null);
    }

    public ColorClickableSpan(Integer color) {
        this.color = color;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        if (color != null) {
            ds.setColor(color);
            ds.setUnderlineText(true);
        }
    }
}
