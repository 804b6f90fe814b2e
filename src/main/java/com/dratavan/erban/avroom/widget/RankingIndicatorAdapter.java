/*
 * Supplies a two-tab navigator for the day and week rankings. getCount reports the size of the
 * title list, getTitleView builds one colour-changing tab per title, and getIndicator builds a
 * short bar for the selected tab. Tab clicks are passed on by index to a DayWeekTabListener set
 * through setListener; with no listener, clicks are ignored. The titles are fixed in the
 * constructor, so index 0 is the day tab and index 1 the week tab.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.decoration.view.widgets.BadgeScaleTransitionPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class RankingIndicatorAdapter extends CommonNavigatorAdapter {

    /**
     * A title's position in this list is the index reported to the listener.
     */
    private List<String> titles = new ArrayList<>();

    private DayWeekTabListener listener;

    public RankingIndicatorAdapter() {
        titles.add("日榜");
        titles.add("周榜");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        BadgeScaleTransitionPagerTitleView colorTransitionPagerTitleView = new BadgeScaleTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.white_transparent_50));
        colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
        // A minimum scale of 1.0 gives the scale transition no range to shrink unselected titles.
        colorTransitionPagerTitleView.setMinScale(1.0f);
        colorTransitionPagerTitleView.setTextSize(12);
        colorTransitionPagerTitleView.setText(titles.get(index));
        // index is captured for each view, so each tab reports its own position.
        colorTransitionPagerTitleView.setOnClickListener(v -> onTitleClick(index, v));
        return colorTransitionPagerTitleView;
    }

    /**
     * The clicked view is not used; only the index is passed on.
     */
    private void onTitleClick(int index, View view) {
        if (listener != null) {
            listener.onItemSelect(index);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        // 2 dp tall and 5 dp wide with a 5 dp corner radius, converted to pixels for the screen
        // density. The result is a small rounded bar.
        indicator.setLineHeight(DensityUtil.dip2px(context, 2.0));
        indicator.setLineWidth(DensityUtil.dip2px(context, 5.0));
        indicator.setRoundRadius(DensityUtil.dip2px(context, 5.0));
        indicator.setColors(Color.parseColor("#FFFFFF"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // Fills the parent and centres within it both ways.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        indicator.setLayoutParams(params);

        return indicator;
    }

    public void setListener(DayWeekTabListener l) {
        listener = l;
    }

    /**
     * Receives the index of the clicked tab: 0 for the first title, 1 for the second.
     */
    public interface DayWeekTabListener {

        void onItemSelect(int index);
    }

    /** Tab selection callback of the bill pages' tab adapter (BillTabAdapter). */
    public interface OnItemSelectListener {

        void onItemSelect(int index);
    }

}
