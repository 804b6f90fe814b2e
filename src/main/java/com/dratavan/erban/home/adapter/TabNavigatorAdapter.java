/*
 * Supplies the tab titles and the line indicator for a navigator bar from a list of tab entries.
 * Each title is a scaling text view showing the tab name, grey when unselected and black when
 * selected. Tapping a title forwards its position to the listener set through
 * setOnItemSelectListener. The indicator is a rounded line whose layout bottom margin comes from
 * the constructor.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.erban.ui.widget.scaletitle.ScaleTitleView;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private int bottomMargin;
    private OnItemSelectListener listener;
    private List<TabInfo> tabs;

    public TabNavigatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null list yields no tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        // Colours are resolved from the adapter's stored context, while the view itself is created
        // with the context the navigator passes in.
        ScaleTitleView commonPagerTitleView = new ScaleTitleView(context);
        commonPagerTitleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_666666));
        commonPagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_000000));
        commonPagerTitleView.setMinScale(1.0f);
        commonPagerTitleView.setTextSize(16);
        commonPagerTitleView.setText(tabs.get(position).getName());
        // The click only forwards the position; with no listener set, tapping a title does nothing
        // here.
        commonPagerTitleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelect(position);
            }
        });
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(1);
        // Sizes are in dp and converted to pixels: a 2.5 dp tall line with 1.25 dp corners, half
        // its height, so the ends are fully round, and 27 dp wide.
        linePagerIndicator.setLineHeight(DensityUtil.dip2px(this.context, 2.5));
        linePagerIndicator.setRoundRadius(DensityUtil.dip2px(this.context, 1.25));
        linePagerIndicator.setLineWidth(DensityUtil.dip2px(this.context, 27));
        linePagerIndicator.setColors(context.getResources().getColor(R.color.appColor));
        // The indicator layout fills its container, and only its bottom margin is set, from the
        // constructor's value.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = bottomMargin;
        linePagerIndicator.setLayoutParams(layoutParams);
        return linePagerIndicator;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for title taps, receiving the tapped tab's position.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
