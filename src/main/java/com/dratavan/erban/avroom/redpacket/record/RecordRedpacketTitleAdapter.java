/*
 * Supplies the two tab titles, received and sent, and a line indicator to the common navigator,
 * and forwards a tap on title N to a single optional listener as position N. The titles' order
 * must match the pager's fragment order, because the position is used directly as the page index.
 */
package com.dratavan.erban.avroom.redpacket.record;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.decoration.view.widgets.BadgeScaleTransitionPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：标题适配器
 */
public class RecordRedpacketTitleAdapter extends CommonNavigatorAdapter {

    /**
     * Index 0 is the received tab and index 1 is the sent tab; the pager's pages follow this
     * order.
     */
    private List<String> titles = new ArrayList<>();
    private RecordRedpacketTitleAdapter.OnItemSelectListener listener;

    public RecordRedpacketTitleAdapter() {
        titles.add("收到的红包");
        titles.add("发出的红包");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        BadgeScaleTransitionPagerTitleView titleView = new BadgeScaleTransitionPagerTitleView(context);
        // Normal and selected colors are the same and the minimum scale is 1.0, so a title looks
        // the same whether selected or not; only the indicator marks the current tab.
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.color_333333));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_333333));
        titleView.setMinScale(1.0f);
        titleView.setTextSize(16f);
        titleView.setText(titles.get(index));
        // index is captured per view, so each title reports its own position.
        titleView.setOnClickListener(v -> onTitleClick(index, v));
        return titleView;
    }

    private void onTitleClick(int position, View view) {
        // With no listener set, taps do nothing.
        if (null != listener) {
            listener.onItemSelect(position);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        // Line height and corner radius are given in dp and converted to pixels for the given
        // context.
        indicator.setLineHeight(DensityUtil.dip2px(context, 3));
        indicator.setRoundRadius(DensityUtil.dip2px(context, 15));
        indicator.setXOffset(150.0f);
        indicator.setColors(Color.parseColor("#FD8399"));
        // Wraps the width and matches the parent's height inside the navigator's frame.
        indicator.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return indicator;
    }

    /**
     * Holds a single listener; setting a new one replaces the previous one, and null turns tap
     * forwarding off.
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
