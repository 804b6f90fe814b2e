/*
 * Supplies a two-tab title strip to a CommonNavigator. Each call to getTitleView builds a fresh
 * styled title view for one index and wires its click to the selection listener. The titles list
 * is filled only by the constructors, so getCount is always 2. Clicks are passed on only when a
 * listener has been set.
 */
package com.dratavan.erban.bills.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.RankingIndicatorAdapter;
import com.dratavan.erban.decoration.view.widgets.BadgeScaleTransitionPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class BillTabAdapter extends CommonNavigatorAdapter {
    private List<String> titles = new ArrayList<>();
    private RankingIndicatorAdapter.OnItemSelectListener listener;

    /**
     * The no-argument constructor uses two fixed default titles.
     */
    public BillTabAdapter() {
        titles.add("金币礼物");
        titles.add("米豆礼物");
    }

    public BillTabAdapter(String titleOne, String TitleTwo) {
        titles.add(titleOne);
        titles.add(TitleTwo);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int i) {
        BadgeScaleTransitionPagerTitleView titleView = new BadgeScaleTransitionPagerTitleView(context);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_999999));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_333333));
        titleView.setMinScale(1.0F);
        titleView.setTextSize(17);
        titleView.reset();

        titleView.setText(titles.get(i));

        // The lambda captures the index i, so each title reports its own position; for example,
        // tapping the second tab calls onItemSelect(1).
        titleView.setOnClickListener(v -> onTabClick(i, v));

        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator object is supplied, so selection shows only through the normal and selected
        // title colors set above.
        return null;
    }

    private void onTabClick(int i, View view) {
        if (listener != null) {
            listener.onItemSelect(i);
        }
    }

    public void setOnItemSelectListener(RankingIndicatorAdapter.OnItemSelectListener listener) {
        this.listener = listener;
    }

}
