/*
 * Supplies ShapeHintView with the mark drawables. Its two create methods call the make methods,
 * which build a dot in the focus or normal colour, so overriding a make method changes the shape.
 */
package com.dratavan.erban.ui.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.dratavan.erban.ui.widget.rollviewpager.Util;

/**
 * Round dots in two colours, the focused page's dot in the focus colour. Subclasses may draw other
 * shapes by overriding makeFocusDrawable and makeNormalDrawable.
 */
public class ColorPointHintView extends ShapeHintView {
    private final int focusColor;
    private final int normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    public Drawable makeFocusDrawable() {
        return dot(focusColor);
    }

    public Drawable makeNormalDrawable() {
        return dot(normalColor);
    }

    /**
     * An 8 dp square with 4 dp corners, half its side, so the shape draws as a full circle; a new
     * drawable is built on each call.
     */
    private Drawable dot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(color);
        dot.setCornerRadius(Util.dip2px(getContext(), 4));
        dot.setSize(Util.dip2px(getContext(), 8), Util.dip2px(getContext(), 8));
        return dot;
    }

    @Override
    public Drawable createSelectedDrawable() {
        return makeFocusDrawable();
    }

    @Override
    public Drawable createNormalDrawable() {
        return makeNormalDrawable();
    }
}
