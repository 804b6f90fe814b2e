/*
 * Abstract PagerAdapter that adds getItemCount for subclasses to implement, separate from
 * PagerAdapter's own getCount.
 */
package com.dratavan.erban.ui.widget.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * desc：返回循环的数量
 */
public abstract class CountPagerAdapter extends PagerAdapter {
    public abstract int getItemCount();
}
