/*
 * Adds a page-change listener that passes each of the ViewPager's three callbacks, unchanged, to
 * the given MagicIndicator.
 */
package com.dratavan.erban.ui.widget.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Feeds a ViewPager's page changes to a MagicIndicator.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // addOnPageChangeListener adds a listener rather than replacing one, so binding the same
        // pair twice delivers every event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
