/*
 * A ViewPager that stores a page size (default 8), an item click listener and a list of pages of
 * view-type providers. The shown code only reads these through getPagerList and only writes them
 * through the two setters.
 */
package com.dratavan.erban.ui.gift.dialog;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.dratavan.xchat_android_library.adapter.ViewTypeProvider;

import java.util.List;

public class GiftGridView extends ViewPager {
    private int pageSize = 8;
    private OnItemClickListener2 onItemClickListener;
    private List<List<ViewTypeProvider>> pagerList;

    public GiftGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<List<ViewTypeProvider>> getPagerList() {
        return pagerList;
    }


    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Declares no methods, so a listener set here carries no callbacks.
     */
    public interface OnItemClickListener2 {

    }
}
