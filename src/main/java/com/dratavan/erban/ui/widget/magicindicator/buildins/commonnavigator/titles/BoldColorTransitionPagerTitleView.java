/*
 * A title view that turns fake bold text on when it is selected and off when it is deselected,
 * redrawing each time; everything else comes from ColorTransitionPagerTitleView.
 */
package com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A colour-blending title that also shows the selected title in bold.
 */
public class BoldColorTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public BoldColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Changing the paint alone does not trigger a redraw, so invalidate follows each change.
        getPaint().setFakeBoldText(true);
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        getPaint().setFakeBoldText(false);
        invalidate();
    }
}
