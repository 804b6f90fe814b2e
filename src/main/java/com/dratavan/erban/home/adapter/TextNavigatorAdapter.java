/*
 * Supplies plain text titles and a line indicator for a navigator bar from a list of strings. Each
 * title is a fixed-size centred text view, defined here as an inner class, that turns dark when
 * selected and light grey when deselected. Tapping a title passes its position to the listener set
 * through setOnTabClickListener. The indicator is a short rounded line whose bottom margin comes
 * from the constructor.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

public class TextNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private int bottomMargin;
    private OnTabClickListener listener;
    private List<String> titles;

    public TextNavigatorAdapter(Context context, List<String> titles, int bottomMargin) {
        this.titles = titles;
        this.context = context;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null title list yields no tabs.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        // The title view is built with the context the navigator passes in, not the stored one.
        TitleView titleView = new TitleView(context, titles.get(position));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing here.
                if (listener != null) {
                    listener.onTabClick(position);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(2);
        // A 3 dp tall, 12 dp wide line with a 2 dp corner radius, each converted to pixels for the
        // current screen density.
        linePagerIndicator.setLineHeight(DensityUtil.dip2px(this.context, 3));
        linePagerIndicator.setRoundRadius(DensityUtil.dip2px(this.context, 2));
        linePagerIndicator.setLineWidth(DensityUtil.dip2px(this.context, 12));
        // The colour comes from the resources of the context argument, not the stored context.
        linePagerIndicator.setColors(context.getResources().getColor(R.color.color_34EBDE));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The layout fills the container; the bottom margin from the constructor is the only
        // offset applied.
        layoutParams.bottomMargin = bottomMargin;
        linePagerIndicator.setLayoutParams(layoutParams);
        return linePagerIndicator;
    }

    /**
     * Every title is 96 dp by 30 dp whatever its text length. The text size of 16 is in scaled
     * pixels, the unit setTextSize uses by default.
     */
    class TitleView extends AppCompatTextView implements IPagerTitleView {
        public TitleView(Context context, String title) {
            super(context);
            setWidth(DensityUtil.dip2px(getContext(), 96));
            setHeight(DensityUtil.dip2px(getContext(), 30));
            setTextSize(16);
            setText(title);
            setGravity(Gravity.CENTER);
        }

        /**
         * Colour changes only in onSelected and onDeselected; onEnter and onLeave are empty, so
         * colours switch at once instead of blending during a swipe.
         */
        @Override
        public void onSelected(int index, int totalCount) {
            setTextColor(getResources().getColor(R.color.color_333333));
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            setTextColor(getResources().getColor(R.color.color_B3B3B3));
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

        }
    }

    /**
     * Callback for title taps, receiving the tapped title's position.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

}
