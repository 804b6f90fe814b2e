package com.dratavan.erban.ui.indicator;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.erban.ui.widget.scaletitle.ScaleTitleView;

import java.util.List;

public class TitleAdapter extends CommonNavigatorAdapter {
    private final Context context;
    /**
     * The list is kept as given, so getCount and getTitleView see any later changes to it.
     */
    private final List<? extends CharSequence> titles;
    private OnItemSelectListener listener;

    public TitleAdapter(Context context, List<? extends CharSequence> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list gives no titles, so getTitleView is never needed for it.
        return null == titles ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // A new view is built on each call. Its colours use the adapter's context, while the
        // padding below uses the context argument.
        ScaleTitleView colorTransitionPagerTitleView = new ScaleTitleView(context, false, 0f);
        colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_B3B3B3));
        colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_333333));
        colorTransitionPagerTitleView.activateFakeBold();
        colorTransitionPagerTitleView.setMinScale(1f);
        colorTransitionPagerTitleView.setTextSize(16);
        int padding = DensityUtil.dip2px(context, 11.f);
        colorTransitionPagerTitleView.setPadding(padding, 0, padding, 0);
        colorTransitionPagerTitleView.setText(titles.get(index));
        // The click captures its index.
        colorTransitionPagerTitleView.setOnClickListener(view -> onItemClick(index, colorTransitionPagerTitleView, view));
        return colorTransitionPagerTitleView;
    }

    private void onItemClick(int index, ScaleTitleView colorTransitionPagerTitleView, View view) {
        // The listener is read when the click happens, so it can be set after the titles are
        // built; with no listener, taps do nothing.
        if (null != listener) {
            listener.onItemSelect(index, colorTransitionPagerTitleView);
        }
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        // The sizes are converted from dp using the adapter's context.
        indicator.setLineHeight(DensityUtil.dip2px(this.context, 3));
        indicator.setRoundRadius(DensityUtil.dip2px(this.context, 22));
        indicator.setLineWidth(DensityUtil.dip2px(this.context, 12));
        indicator.setColors(context.getResources().getColor(R.color.appColor));
        // The params fill the parent, and the 5dp bottom margin lifts the indicator's lower edge
        // off the container's bottom.
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = DensityUtil.dip2px(this.context, 5);
        indicator.setLayoutParams(params);
        return indicator;
    }

    /**
     * Replaces any earlier listener; null turns tap handling off.
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
