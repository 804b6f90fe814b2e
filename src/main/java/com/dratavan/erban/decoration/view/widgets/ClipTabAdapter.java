/*
 * Tab strip adapter that draws each TabInfo as a clipped title and puts a white pill behind the
 * selected tab. Titles are grey, and they take the clip colour where the pill covers them. Clicks
 * report the tab index to the registered OnItemSelectListener.
 */
package com.dratavan.erban.decoration.view.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

/**
 * 裁剪效果的标签适配器
 */

public class ClipTabAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;
    private OnItemSelectListener listener;
    private int bottomMargin;

    public ClipTabAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        titleView.setText(tabs.get(index).getName());
        titleView.setClipColor(Color.parseColor("#7F8CFD"));
        titleView.setTextColor(Color.parseColor("#939393"));
        // Only reports the index; selecting the page is left to the listener.
        titleView.setOnClickListener(v -> onTabClick(index, v));
        return titleView;
    }

    private void onTabClick(int index, View view) {
        if (listener != null) {
            listener.onItemSelect(index);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The pill's height is 44 dp minus a 4 dp border at top and bottom, giving 36 dp. A radius
        // of half that, 18 dp, rounds its ends fully, and the 4 dp y offset keeps the pill inside
        // that border.
        float navigatorHeight = UIUtil.dip2px(context, 44.0);
        float borderWidth = UIUtil.dip2px(context, 4.0);
        float lineHeight = navigatorHeight - 2 * borderWidth;
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(lineHeight / 2);
        indicator.setYOffset(borderWidth);
        indicator.setColors(Color.parseColor("#ffffff"));
        return indicator;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }
}
