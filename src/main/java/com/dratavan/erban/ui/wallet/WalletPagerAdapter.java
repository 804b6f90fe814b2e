/*
 * Serves a caller-supplied list of fragments to a pager. Position i returns the i-th list entry
 * and the page count is the list size, so the list order sets the page order.
 */
package com.dratavan.erban.ui.wallet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

// 钱包Fragment的适配器
class WalletPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    WalletPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
