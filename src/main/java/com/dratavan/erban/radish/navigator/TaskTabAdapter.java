/*
 * Supplies a two-tab strip of daily and achievement tasks for a MagicIndicator navigator. It is
 * built the same way as the income and expense strip, but with a visible indicator line. Title
 * views report taps by index to a single settable listener, which decides which page to show; this
 * adapter never touches a pager itself.
 */
package com.dratavan.erban.radish.navigator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.decoration.view.widgets.BadgeScaleTransitionPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class TaskTabAdapter extends CommonNavigatorAdapter {
    private List<String> titles;
    private TaskSelectListener listener;
    public TaskTabAdapter() {
        titles = new ArrayList<>();
        titles.add("每日任务");
        titles.add("成就任务");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        BadgeScaleTransitionPagerTitleView simplePagerTitleView = new BadgeScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_B3FFFFFF));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
        simplePagerTitleView.setMinScale(1f);
        simplePagerTitleView.setTextSize(16);
        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setOnClickListener(v -> onTabClick(index, v));
        return simplePagerTitleView;
    }

    private void onTabClick(int index, View v) {
       // Taps are ignored until setOnItemSelectListener has been called.
       if (listener != null) {
           listener.onItemSelect(index);
       }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY uses the fixed line width set below: 17 dp wide and 4 dp high with 2 dp
        // rounded corners, each converted to pixels for the device's density.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 4));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2));
        indicator.setLineWidth(UIUtil.dip2px(context, 17));
        indicator.setColors(Color.parseColor("#FFFFFF"));
        indicator.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return indicator;
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void setOnItemSelectListener(TaskSelectListener listener) {
        this.listener = listener;
    }

    public interface  TaskSelectListener {
        void onItemSelect(int position);
    }
}
