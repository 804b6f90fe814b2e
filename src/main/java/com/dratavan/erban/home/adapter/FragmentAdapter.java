/*
 * Feeds a list of fragments to a view pager by position; a null list gives no pages.
 */
package com.dratavan.erban.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the pager refreshes
     * only when the caller triggers that.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}
