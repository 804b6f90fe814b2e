/*
 * Dot indicator whose selected and normal dots are filled rounded shapes that differ only in
 * color.
 */
package com.dratavan.erban.ui.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.dratavan.erban.ui.widget.rollviewpager.DensityUtil;

public class ColorDotHintView extends ShapeHintView {
    private int selectedColor;
    private int normalColor;

    /**
     * The two colors are only read later, when ShapeHintView.init calls the create methods below,
     * so they are in place before any dot is drawn.
     */
    public ColorDotHintView(Context context, int selectedColor, int normalColor) {
        super(context);
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }


    @Override
    public Drawable createSelectedDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(selectedColor);
        // The corner radius is half the side, so the 8 by 8 shape draws as a circle; both sizes go
        // through DensityUtil.dip2px.
        drawable.setCornerRadius(DensityUtil.dip2px(getContext(), 4f));
        drawable.setSize(DensityUtil.dip2px(getContext(), 8f), DensityUtil.dip2px(getContext(), 8f));
        return drawable;
    }

    @Override
    public Drawable createNormalDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        drawable.setCornerRadius(DensityUtil.dip2px(getContext(), 4f));
        drawable.setSize(DensityUtil.dip2px(getContext(), 8f), DensityUtil.dip2px(getContext(), 8f));
        return drawable;
    }
}
