/*
 * Supplies a tab strip with one scaling, color-changing title per TabInfo and a single rounded
 * line indicator for the selected tab. The navigator asks getCount for the number of tabs, then
 * calls getTitleView for each index and getIndicator once. A tap on a title is passed on by index
 * to an optional OnTabClickListener. minScale and textSize are read only when a title is built, so
 * their setters affect only titles created afterwards.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.erban.ui.widget.scaletitle.ScaleTitleView;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {
    private Context context;
    /**
     * Smallest scale given to an unselected title; the default of 1 keeps every title full size,
     * so only color marks the selection.
     */
    float minScale=1f;
    int textSize=16;
    private List<TabInfo> tabInfos;
    private OnTabClickListener listener;
    /**
     * Pixel margin placed under the indicator, which lifts the line above the bottom edge of the
     * strip.
     */
    private int bottomMargin;

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public TabNavigatorAdapter(Context context, List<TabInfo> tabInfos, int bottomMargin) {
        this.context = context;
        this.tabInfos = tabInfos;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs, so the strip renders empty instead of failing.
        return tabInfos == null ? 0 : tabInfos.size();
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int index) {
        // Passing false disables fake-bold text on selection, leaving color and scale as the only
        // selection cues.
        ScaleTitleView simplePagerTitleView = new ScaleTitleView(context, false);
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_b3b3b3));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_333333));
        simplePagerTitleView.setMinScale(minScale);
        simplePagerTitleView.setTextSize(textSize);
        simplePagerTitleView.setText(tabInfos.get(index).getName());
        // 15dp is converted to pixels for the screen density, so the horizontal spacing looks the
        // same across devices.
        int padding = UIUtil.dip2px(context, 15);
        simplePagerTitleView.setPadding(padding, 0, padding, 0);
        // The lambda captures index, so each title reports its own position when tapped.
        simplePagerTitleView.setOnClickListener(view -> onTabClick(index, view));
        return simplePagerTitleView;
    }

    /**
     * Clicks that arrive before a listener is set are dropped without error.
     */
    private void onTabClick(int position, View view) {
        if (this.listener != null) {
            this.listener.onTabClick(position);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // MODE_EXACTLY makes the line use the fixed 12dp width set below rather than the width of
        // the title.
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        linePagerIndicator.setLineHeight(UIUtil.dip2px(this.context, 4));
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(this.context, 3));
        linePagerIndicator.setLineWidth(UIUtil.dip2px(this.context, 12));
        linePagerIndicator.setColors(context.getResources().getColor(R.color.appColor));
        // Different start and end interpolators move the line's two edges at different speeds
        // while paging, so the line stretches and then contracts between tabs.
        linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The indicator fills its parent, and only this bottom margin offsets it.
        params.bottomMargin = bottomMargin;
        linePagerIndicator.setLayoutParams(params);
        return linePagerIndicator;
    }

    public void setOnTabClickListener(TabNavigatorAdapter.OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int pos);
    }
}
