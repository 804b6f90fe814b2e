/*
 * Navigator adapter that supplies one scaling title view per title and one underline indicator to
 * a MagicIndicator common navigator. The tab count comes from the titles list, and each title view
 * gets fixed colours, fake bold, 18 text size, 11dp side padding and the current minScale. Taps on
 * a title are forwarded with their index to an optional OnItemSelectListener. Because minScale is
 * read only when a title view is built, setMinScale must be called before the navigator requests
 * its views.
 */
package com.dratavan.erban.community.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.indicator.OnItemSelectListener;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.erban.ui.widget.scaletitle.ScaleTitleView;

import java.util.List;

public class CommunityTabAdapter extends CommonNavigatorAdapter {
    private final Context context;
    /**
     * May be null; getCount then reports zero tabs.
     */
    private final List<? extends CharSequence> titles;

    private OnItemSelectListener itemSelectListener;
    /**
     * Default 1f; changing it later affects only title views created afterwards.
     */
    private float minScale = 1f;

    public CommunityTabAdapter(Context context, List<? extends CharSequence> titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The view is built with the caller's context, while its colours resolve through the
        // adapter's own context.
        final ScaleTitleView titleView = new ScaleTitleView(context, false, 0f);
        titleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_B3B3B3));
        titleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_333333));
        titleView.activateFakeBold();
        titleView.setMinScale(minScale);
        titleView.setTextSize(18);
        int padding = DensityUtil.dpToPx(context, 11);

        titleView.setPadding(padding, 0, padding, 0);
        titleView.setText(titles.get(index));
        // The index is captured per view, so each listener reports its own tab position.
        titleView.setOnClickListener(v -> dispatchItemSelect(index, titleView, v));
        return titleView;
    }

    private void dispatchItemSelect(int index, ScaleTitleView titleView, View view) {
        // With no listener set, a title tap has no effect in this adapter.
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelect(index, titleView);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        // Dimensions convert from dp to pixels: 3dp line height, 22dp corner radius and 12dp line
        // width.
        indicator.setLineHeight(DensityUtil.dpToPx(this.context, 3));
        indicator.setRoundRadius(DensityUtil.dpToPx(this.context, 22));
        indicator.setLineWidth(DensityUtil.dpToPx(this.context, 12));
        indicator.setColors(context.getResources().getColor(R.color.appColor));
        // The start interpolator accelerates and the end one decelerates with factor 2.0, shaping
        // how the line's edges move between tabs during a page scroll.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A 5dp bottom margin raises the line above the bottom edge of the navigator.
        lp.bottomMargin = DensityUtil.dpToPx(this.context, 5);
        indicator.setLayoutParams(lp);
        return indicator;
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }
}
