/*
 * Pages through a fixed list of fragments, titling each page from a parallel array. Both are
 * stored by reference. mTitles needs at least as many entries as the list, or getPageTitle throws
 * ArrayIndexOutOfBoundsException for the extra positions.
 */
package com.dratavan.erban.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @description: 带title的FragmentPagerAdapter
 */

public class FragmentTitlePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;
    private String[] mTitles;

    public FragmentTitlePagerAdapter(FragmentManager fm, List<Fragment> list, String[] mTitles) {
        super(fm);
        this.list = list;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

}
