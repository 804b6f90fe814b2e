/*
 * Tab title that adds scaling and a vertical shift on top of the base color transition as the
 * pager scrolls between tabs. onEnter grows the incoming title from minScale to full size, and
 * onLeave shrinks the outgoing title from full size to minScale, both driven by leavePercent.
 * Selection switches fake-bold text on or off unless fakeBoldState has locked it.
 */
package com.dratavan.erban.ui.widget.scaletitle;

import android.content.Context;

import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTitleView extends ColorTransitionPagerTitleView {
    /**
     * Default smallest scale for an unselected title; callers such as the tab adapter can override
     * it through setMinScale.
     */
    private float minScale = 0.75f;
    private boolean fakeBold;
    private boolean fakeBoldState;
    private float translationOffset =0;//Y方向偏移多少

    public ScaleTitleView(Context context, boolean fakeBold) {
        super(context);
        this.fakeBold = fakeBold;
    }

    public ScaleTitleView(Context context, boolean fakeBold,float translationOffset) {
        this(context, fakeBold);
        this.translationOffset = translationOffset;
    }

    public ScaleTitleView(Context context) {
        this(context, true);
    }

    @Override
    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onEnter(index, totalCount, leavePercent, leftToRight);
        // With minScale 0.75, a leavePercent of 0 gives 0.75, 0.5 gives 0.875 and 1 gives full
        // size.
        setScaleX(minScale + (1.0f - minScale) * leavePercent);
        setScaleY(minScale + (1.0f - minScale) * leavePercent);
        // The offset falls from translationOffset plus 1 to 1 pixel as the title arrives; with the
        // default offset of 0, the title always sits 1 pixel lower.
        setTranslationY((1.0f - leavePercent)*translationOffset  + 1.0f);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: with minScale 0.75, a leavePercent of 0.5 gives 0.875 and 1 gives
        // 0.75.
        setScaleX((minScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((minScale - 1.0f) * leavePercent + 1.0f);
        setTranslationY(translationOffset*leavePercent + 1.0f);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Once fakeBoldState is true, selection changes stop touching the bold flag.
        if (!fakeBoldState) {
            getPaint().setFakeBoldText(fakeBold);
            invalidate();
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (!fakeBoldState) {
            getPaint().setFakeBoldText(false);
            invalidate();
        }
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setFakeBoldState(boolean fakeBoldState) {
        this.fakeBoldState = fakeBoldState;
    }

    /**
     * Forces bold text and locks it, so later deselection leaves the title bold.
     */
    public void activateFakeBold() {
        this.fakeBoldState = true;
        getPaint().setFakeBoldText(true);
        invalidate();
    }
}
