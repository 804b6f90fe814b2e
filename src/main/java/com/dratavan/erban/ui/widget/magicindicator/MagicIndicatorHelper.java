package com.dratavan.erban.ui.widget.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Binds a MagicIndicator to its ViewPager (the app's name for ViewPagerHelper.bind).
 */
public class MagicIndicatorHelper {

    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
