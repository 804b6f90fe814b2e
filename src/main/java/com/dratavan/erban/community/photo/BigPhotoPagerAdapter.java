/*
 * Supplies one BigPhotoFragment per CustomItem for the viewer pager. Each page gets a fresh
 * PagerOption that copies the shared delete, save and layout-height settings and adds its own
 * index and item.
 */
package com.dratavan.erban.community.photo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zhihu.matisse.internal.entity.CustomItem;

import java.util.ArrayList;
import java.util.List;

public class BigPhotoPagerAdapter extends FragmentStatePagerAdapter {
    private PagerOption pagerOption;
    /**
     * Filled only through addItems; getCount reports its size.
     */
    private ArrayList<CustomItem> items = new ArrayList<>();

    public BigPhotoPagerAdapter(FragmentManager fm, PagerOption pagerOption) {
        super(fm);
        this.pagerOption = pagerOption;
    }

    @Override
    public Fragment getItem(int i) {
        // A new option per page keeps each page's position and item from overwriting the shared
        // option.
        return BigPhotoFragment.newInstance(new PagerOption()
            .setDelete(pagerOption.isDelete())
            .setSave(pagerOption.isSave())
            .setLayoutHeight(pagerOption.getLayoutHeight())
            .setPosition(i)
            .setCustomItem(items.get(i)));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Appends and never replaces, so BigPhotoActivity builds a new adapter on each reload instead
     * of calling this twice.
     */
    public void addItems(List<CustomItem> list){
        items.addAll(list);
    }
}
