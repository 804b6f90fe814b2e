/*
 * Turns a list of titles into tabs of a MagicIndicator linked to a ViewPager. Each call builds a
 * new CommonNavigator and adapter, then sets the tap listener and installs the navigator.
 * MagicIndicatorHelper.bind then connects the indicator to the pager's scrolling. bindWithSpacing
 * differs only in using CommunityTabAdapter and passing it a minimum scale.
 */
package com.dratavan.erban.ui.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.dratavan.erban.community.tab.CommunityTabAdapter;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.List;

public class PagerIndicatorHelper {

    public static void bind(Context context, final ViewPager mViewPager, final MagicIndicator magicIndicator,
                            final List<? extends CharSequence> titleList, OnItemSelectListener listener) {

        CommonNavigator commonNavigator = new CommonNavigator(context);
        TitleAdapter adapter = new TitleAdapter(context, titleList);
        // Without a listener, a tap moves the pager to that page. A given listener replaces this,
        // so it must change the page itself if that is wanted.
        adapter.setOnItemSelectListener(null == listener ? (position, titleView) -> mViewPager.setCurrentItem(position) : listener);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        // SHOW_DIVIDER_MIDDLE draws dividers only between titles, not before the first or after
        // the last.
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        MagicIndicatorHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Binds with the default tap handling that switches pages.
     */
    public static void bind(Context context, final ViewPager mViewPager, final MagicIndicator magicIndicator, final List<? extends CharSequence> titleList) {
        bind(context, mViewPager, magicIndicator, titleList, null);
    }

    public static void bindWithSpacing(Context context, final ViewPager mViewPager, final MagicIndicator magicIndicator, final List<? extends CharSequence> titleList, float minScale, OnItemSelectListener listener) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        CommunityTabAdapter adapter = new CommunityTabAdapter(context, titleList);
        // The minimum scale is handed to the tab adapter.
        adapter.setMinScale(minScale);
        adapter.setOnItemSelectListener(null == listener ? (position, titleView) -> mViewPager.setCurrentItem(position) : listener);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        MagicIndicatorHelper.bind(magicIndicator, mViewPager);
    }
}
