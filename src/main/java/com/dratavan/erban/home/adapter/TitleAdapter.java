/*
 * Supplies scaling text tabs to a CommonNavigator, one per title. Tab taps are forwarded to an
 * optional listener by position, and no indicator is supplied.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.scaletitle.ScaleTitleView;

import java.util.List;

public class TitleAdapter extends CommonNavigatorAdapter {
    private List<String> titles;
    private OnTitleClickListener listener;
    private Context context;

    public TitleAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        // Colors are read from the adapter's own context, while the view is built with the context
        // passed in. Normal and selected colors are the same, so color alone does not mark the
        // selected tab.
        ScaleTitleView scaleTitleView = new ScaleTitleView(context, true, 2.0f);
        scaleTitleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_333333));
        scaleTitleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.color_333333));
        scaleTitleView.setMinScale(0.8f);
        scaleTitleView.setTextSize(20);
        scaleTitleView.setText(titles.get(position));
        // Each tab's lambda captures its own position, so a tap reports that tab's index.
        scaleTitleView.setOnClickListener(v -> {
            onItemClick(position, v);
        });
        return scaleTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returns no indicator object for the tabs.
        return null;
    }

    private void onItemClick(int position, View view) {
        // With no listener set, taps change nothing here.
        if (listener != null) {
            listener.onTitleClick(position);
        }
    }


    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }
}
