/*
 * Supplies the two-tab strip of income and expense for the radish record screen's MagicIndicator.
 * The navigator asks for the count, a title view per index and an indicator. Tapping a title
 * passes that index to the registered listener, and the listener changes the page; this adapter
 * never changes it. The title order must match the order of pages in the screen's ViewPager.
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

public class IncomeExpenseTabAdapter extends CommonNavigatorAdapter {
    private List<String> titles;
    private IncomeExpenseSelectListener listener;
    public IncomeExpenseTabAdapter() {
        titles = new ArrayList<>();
        titles.add("收入");
        titles.add("支出");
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
       // Taps made before a listener is set are dropped.
       if (listener != null) {
           listener.onItemSelect(index);
       }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // Height, width and corner radius are all 0 dp, so the orange line takes no space and
        // selection shows only through the title colour.
        indicator.setLineHeight(UIUtil.dip2px(context, 0));
        indicator.setRoundRadius(UIUtil.dip2px(context, 0));
        indicator.setLineWidth(UIUtil.dip2px(context, 0));
        indicator.setColors(Color.parseColor("#FF894F"));
        indicator.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return indicator;
    }

    /**
     * Replaces any earlier listener; passing null makes tab taps do nothing.
     */
    public void setOnItemSelectListener(IncomeExpenseSelectListener listener) {
        this.listener = listener;
    }

    public interface  IncomeExpenseSelectListener {
        void onItemSelect(int position);
    }
}
