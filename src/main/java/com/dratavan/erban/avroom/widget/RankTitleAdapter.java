/*
 * Supplies the navigator with two text tabs and a fixed-width line indicator. Clicking a tab only
 * forwards its index to the OnTitleClickListener; the adapter neither changes pages nor tracks the
 * selected tab, so the listener must switch the pager.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.graphics.Color;

import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 房间榜单的两个标签：0 贡献榜，1 魅力榜；点击只通知监听者，由它切页
 */
public class RankTitleAdapter extends CommonNavigatorAdapter {

    /**
     * The tab count and each tab's index follow this array's order.
     */
    private final String[] titles = {"贡献榜", "魅力榜"};
    private OnTitleClickListener onTitleClickListener;

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setNormalColor(Color.parseColor("#99FFFFFF"));
        titleView.setSelectedColor(Color.WHITE);
        titleView.setTextSize(15);
        titleView.setText(titles[index]);
        // The lambda captures index, so each tab reports its own; with no listener set the click
        // is dropped.
        titleView.setOnClickListener(v -> {
            if (onTitleClickListener != null) {
                onTitleClickListener.onTitleClick(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Exact mode draws the line at the fixed 16 dp width set below, whatever the title's
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(DensityUtil.dip2px(context, 3.0));
        indicator.setLineWidth(DensityUtil.dip2px(context, 16.0));
        // A 1.5 dp radius is half the 3 dp height, so the line's ends are fully round.
        indicator.setRoundRadius(DensityUtil.dip2px(context, 1.5));
        indicator.setColors(Color.WHITE);
        return indicator;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public interface OnTitleClickListener {
        void onTitleClick(int index);
    }
}
