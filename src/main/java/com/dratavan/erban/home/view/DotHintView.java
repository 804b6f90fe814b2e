/*
 * Supplies the two shapes that a ShapeHintView uses for its page indicator. The selected page gets
 * a wider, opaque white bar. Every other page gets a small translucent dot. Both are
 * GradientDrawables whose sizes are converted from dp to pixels for the current context.
 */
package com.dratavan.erban.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.rollviewpager.Util;
import com.dratavan.erban.ui.widget.rollviewpager.hintview.ShapeHintView;

public class DotHintView extends ShapeHintView {

    public DotHintView(Context context) {
        super(context);
    }

    @Override
    public Drawable createSelectedDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xFFFFFFFF);
        gradientDrawable.setCornerRadius(Util.dip2px(getContext(), 2));
        // At 10 dp wide by 4 dp high the selected mark is a bar, and the 2 dp radius rounds only
        // its ends.
        gradientDrawable.setSize(Util.dip2px(getContext(), 10), Util.dip2px(getContext(), 4));
        return gradientDrawable;
    }

    @Override
    public Drawable createNormalDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getContext().getResources().getColor(R.color.color_99FFFFFF));
        // The 3 dp radius on a 4 by 4 dp square rounds it into a dot, matching the bar's height.
        gradientDrawable.setCornerRadius(Util.dip2px(getContext(), 3));
        gradientDrawable.setSize(Util.dip2px(getContext(), 4), Util.dip2px(getContext(), 4));
        return gradientDrawable;
    }
}
