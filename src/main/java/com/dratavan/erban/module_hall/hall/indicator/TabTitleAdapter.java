/*
 * Supplies tab titles and an underline indicator to a CommonNavigator. Each title is a
 * ScaleTitleView with fixed colours and text size 16. A click passes its index to the optional
 * OnItemSelectListener, and that is the only reaction to the click here, so any page switch must
 * happen in the listener. The indicator is a rounded line whose bottom margin comes from the
 * constructor.
 */
package com.dratavan.erban.module_hall.hall.indicator;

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
import com.dratavan.erban.ui.widget.scaletitle.ScaleTitleView;

import java.util.ArrayList;
import java.util.List;

public class TabTitleAdapter extends CommonNavigatorAdapter {

    private List<String> titles;
    private int bottomMargin;
    private OnItemSelectListener itemSelectListener;

    /**
     * The list is kept by reference, not copied, so later changes to it change getCount. A null
     * list becomes an empty one, so getCount returns 0 instead of throwing.
     */
    public TabTitleAdapter(List<String> titles, int bottomMargin) {
        this.titles = titles;
        if (this.titles == null) {
            this.titles = new ArrayList<>();
        }
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTitleView titleView = new ScaleTitleView(context, true);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_666666));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_1A1A1A));
        titleView.setMinScale(1f);
        titleView.setTextSize(16);
        titleView.setText(titles.get(index));
        // index is final and captured for each view, so each title reports its own position.
        titleView.setOnClickListener(v -> {
            notifyItemSelected(index, v);
        });
        return titleView;
    }

    private void notifyItemSelected(int index, View v) {
        // With no listener set, title clicks are ignored.
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelect(index);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // The line is 3 dp tall and 25 dp wide with a 1.5 dp corner radius; mode 2 is passed as it
        // stands.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
        indicator.setLineWidth(UIUtil.dip2px(context, 25));
        indicator.setColors(context.getResources().getColor(R.color.appColor));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // bottomMargin is given in dp and converted here, which lifts the line above the bottom of
        // the match-parent frame.
        layoutParams.bottomMargin = UIUtil.dip2px(context, bottomMargin);
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
