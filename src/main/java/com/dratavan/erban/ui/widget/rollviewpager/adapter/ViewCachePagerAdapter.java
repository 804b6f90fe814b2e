package com.dratavan.erban.ui.widget.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.erban.R;

import java.util.ArrayList;

/**父类实现整体功能，子类实现某个view的创建*/
public abstract class ViewCachePagerAdapter extends PagerAdapter {

    private ArrayList<View> cachedViews = new ArrayList<>();

    /**创建custom view 添加到container中*/
    public abstract View createView(ViewGroup container, int position);
    /**新的页面进入界面时回调*/
    public void onItemShown(View view, int position) {}

    /**
     * POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged, so
     * pages never show stale content.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is emptied before notifying so that re-created pages go through createView
        // again instead of reusing views built from old data.
        cachedViews.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = obtainView(container, position);
        container.addView(view);
        onItemShown(view, position);
        return view;
    }

    private View obtainView(ViewGroup container, int position) {
        for (View cachedView : cachedViews) {
            // A view is reused only for the same position and only while detached. The tag is
            // always the Integer set below, under an id of its own (Glide keeps its request in the
            // plain tag of a view it loads into).
            if ((int)cachedView.getTag(R.id.view_cache_position) == position && cachedView.getParent() == null) {
                return cachedView;
            }
        }
        // createView must not attach the view itself, because addView in instantiateItem fails for
        // a view that already has a parent.
        View inflateView = createView(container, position);
        inflateView.setTag(R.id.view_cache_position, position);
        // The cache grows by one view per new position and is only emptied by
        // notifyDataSetChanged.
        cachedViews.add(inflateView);
        return inflateView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
