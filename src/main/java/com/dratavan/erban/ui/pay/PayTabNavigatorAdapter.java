/*
 * Supplies the tab titles and the underline indicator for a CommonNavigator built from a list of
 * TabInfo. Each title is a ScaleTitleView that shows the tab name with fixed colors and horizontal
 * padding, and a click on it reports its index to the OnItemSelectListener if one is set. minScale
 * and textSize are read only when a title view is created, so they must be set before the
 * navigator builds its titles.
 */
package com.dratavan.erban.ui.pay;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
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

public class PayTabNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * Defaults for getTitleView: 1f and 15 unless they are changed through the setters.
     */
    float minScale = 1f;
    int textSize = 15;
    private Context context;
    private OnItemSelectListener listener;
    /**
     * A null list gives a count of zero; getTitleView indexes into the list directly.
     */
    private List<TabInfo> tabs;

    public PayTabNavigatorAdapter(Context context, List<TabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ScaleTitleView simplePagerTitleView = new ScaleTitleView(context, false);
        simplePagerTitleView.setTextColor(ContextCompat.getColor(this.context, R.color.white));
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_CCCCCC));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_333333));
        simplePagerTitleView.setMinScale(this.minScale);
        simplePagerTitleView.setTextSize(this.textSize);
        simplePagerTitleView.setText(tabs.get(index).getName());
        int mHorizontalPadding = DensityUtil.dip2px(context, 17.0);
        simplePagerTitleView.setPadding(mHorizontalPadding, 0, mHorizontalPadding, 0);
        // The listener is read at click time, so a listener set after the views exist still
        // receives clicks.
        simplePagerTitleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelect(index);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(2);
        linePagerIndicator.setLineHeight(context.getResources().getDimensionPixelOffset(R.dimen.dp_3));
        linePagerIndicator.setRoundRadius(context.getResources().getDimensionPixelOffset(R.dimen.dp_3));
        linePagerIndicator.setLineWidth(context.getResources().getDimensionPixelOffset(R.dimen.dp_18));
        linePagerIndicator.setColors(Color.parseColor("#25D3D1"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        linePagerIndicator.setLayoutParams(params);
        return linePagerIndicator;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int index);
    }

}
