/*
 * Serves the caller's fragment list to a ViewPager: getItem returns the fragment at a position and
 * getCount the list size, so the list alone decides the pages.
 */
package com.dratavan.erban.avroom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class RoomPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public RoomPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

}
