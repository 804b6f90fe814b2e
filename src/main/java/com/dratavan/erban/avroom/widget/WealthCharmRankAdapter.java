/*
 * Supplies a two-tab navigator for the wealth and charm rankings. Each tab has its own selected
 * colour, and the selected tab gets a large rounded indicator. getCount and getTitleView follow
 * the title list fixed in the constructor. Title clicks are passed on by index to a
 * WealthCharmTabListener and are ignored when none is set.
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

public class WealthCharmRankAdapter extends CommonNavigatorAdapter {

    /**
     * A title's position in this list is the tab index reported to the listener.
     */
    private List<String> titles = new ArrayList<>();

    private WealthCharmTabListener listener;

    public WealthCharmRankAdapter() {
        titles.add("土豪榜");
        titles.add("魅力榜");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        BadgeScaleTransitionPagerTitleView colorTransitionPagerTitleView = new BadgeScaleTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.white));
        // Index 0 gets one selected colour and every other index the other. A third title would
        // therefore share the second tab's colour.
        if (index == 0) {
            colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#2FCCE6"));
        } else {
            colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FF7F69"));
        }
        colorTransitionPagerTitleView.setMinScale(1.0f);
        colorTransitionPagerTitleView.setTextSize(14);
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
        indicator.setMode(1);
        // 30 dp tall and 48 dp wide, converted to pixels for the density. The 18 dp radius is more
        // than half the height, so the ends come out fully round.
        indicator.setLineHeight(DensityUtil.dip2px(context, 30.0));
        indicator.setLineWidth(DensityUtil.dip2px(context, 48.0));
        indicator.setRoundRadius(DensityUtil.dip2px(context, 18.0));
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

    public void setListener(WealthCharmTabListener l) {
        listener = l;
    }

    /**
     * Receives the index of the clicked tab: 0 for the first title, 1 for the second.
     */
    public interface WealthCharmTabListener {

        void onItemSelect(int index);
    }

}
