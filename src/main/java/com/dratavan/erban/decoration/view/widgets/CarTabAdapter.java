/*
 * Tab strip adapter that builds one badge-carrying scaling title per TabInfo, plus a short rounded
 * line for the selected tab. Tab clicks go only to the registered OnItemSelectListener, with the
 * tab's index; nothing here switches pages itself. The tab named 进场动画 gets its badge id changed so
 * callers can find that tab's badge apart from the others.
 */
package com.dratavan.erban.decoration.view.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

/**
 * 座驾标签适配器
 */

public class CarTabAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;
    private OnItemSelectListener listener;
    private int bottomMargin;

    public CarTabAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null tab list counts as no tabs, so the navigator builds no titles.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        BadgeScaleTransitionPagerTitleView titleView = new BadgeScaleTransitionPagerTitleView(context);
        // Colours come from the context given to the constructor, not the one the navigator passes
        // in.
        titleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_999999));
        titleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_333333));
        titleView.setMinScale(1.0f);
        titleView.setTextSize(16f);
        titleView.setText(tabs.get(index).getName());
        titleView.setOnClickListener(v -> onTabClick(index, v));
        // Changing the badge id to R.id.car_badge_garage lets a findViewById on the strip reach
        // this tab's badge, while other tabs keep R.id.car_badge.
        if(tabs.get(index).getName().equals("进场动画")){
            titleView.findViewById(R.id.car_badge).setId(R.id.car_badge_garage);
        }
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
        // EXACTLY mode draws the line at the fixed 16 dp width set below instead of the tab's
        // width. The 1.25 dp radius is half the 2.5 dp height, so the line's ends are fully round.
        int lineMode = LinePagerIndicator.MODE_EXACTLY;
        indicator.setMode(lineMode);
        indicator.setLineHeight(UIUtil.dip2px(this.context, 2.5d));//高度
        indicator.setRoundRadius(UIUtil.dip2px(this.context, 1.25d));//圆角
        indicator.setLineWidth(UIUtil.dip2px(this.context, 16d));//宽度
        indicator.setColors(context.getResources().getColor(R.color.appColor));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The indicator fills its parent and is lifted from the bottom by bottomMargin pixels.
        lp.bottomMargin = bottomMargin;
        indicator.setLayoutParams(lp);
        return indicator;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }
}
