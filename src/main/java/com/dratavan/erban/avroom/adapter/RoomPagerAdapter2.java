package com.dratavan.erban.avroom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Shows one page per fragment, in list order. The list is kept by reference, so its current size
 * sets the page count.
 */
public class RoomPagerAdapter2 extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public RoomPagerAdapter2(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
