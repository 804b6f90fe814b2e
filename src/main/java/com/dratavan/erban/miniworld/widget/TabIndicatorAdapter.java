/*
 * Supplies the tab titles and the underline indicator for a CommonNavigator from a list of
 * TabInfo. Each title shows its tab's name, and a click reports that tab's index to the
 * OnItemSelectListener. Nothing here changes the selected page itself; the listener must do that.
 * The indicator is a short fixed-width line, raised from the bottom by the margin given to the
 * constructor.
 */
package com.dratavan.erban.miniworld.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.decoration.view.widgets.BadgeScaleTransitionPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class TabIndicatorAdapter extends CommonNavigatorAdapter {
    /**
     * Pixels left below the indicator line, applied as its bottom layout margin.
     */
    private int bottomMargin;
    private List<TabInfo> tabs;
    private Context context;
    private OnItemSelectListener listener;

    public TabIndicatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs rather than throwing.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        BadgeScaleTransitionPagerTitleView view = new BadgeScaleTransitionPagerTitleView(context);
        // Colors are resolved from the constructor's context rather than the one passed to this
        // method.
        view.setNormalColor(ContextCompat.getColor(this.context, R.color.color_b3b3b3));
        view.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_333333));
        view.setMinScale(1.0f);
        view.setTextSize(16);
        view.setText(tabs.get(index).getName());
        // index is captured separately for each view, so each title reports its own position.
        view.setOnClickListener(v -> notifyItemSelected(index, v));
        return view;
    }

    private void notifyItemSelected(int index, View v) {
        // With no listener set, a click on a title does nothing.
        if (listener != null) {
            listener.onItemSelect(index);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the fixed 9dp width set below rather than following the title's
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(this.context, 4.0));
        indicator.setRoundRadius(UIUtil.dip2px(this.context, 2.0));
        indicator.setLineWidth(UIUtil.dip2px(this.context, 9.0));
        indicator.setColors(context.getResources().getColor(R.color.color_333333));
        // Match-parent params let bottomMargin lift the line above the navigator's bottom edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = bottomMargin;
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }
}
