// Stand-in for BaseRecyclerViewAdapterHelper 2.x: the load-more row at the end of a BaseQuickAdapter list.
package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        visibleLoading(holder, mLoadMoreStatus == STATUS_LOADING);
        visibleLoadFail(holder, mLoadMoreStatus == STATUS_FAIL);
        visibleLoadEnd(holder, mLoadMoreStatus == STATUS_END);
    }

    private void visibleLoading(BaseViewHolder holder, boolean visible) {
        show(holder, getLoadingViewId(), visible);
    }

    private void visibleLoadFail(BaseViewHolder holder, boolean visible) {
        show(holder, getLoadFailViewId(), visible);
    }

    private void visibleLoadEnd(BaseViewHolder holder, boolean visible) {
        show(holder, getLoadEndViewId(), visible);
    }

    private void show(BaseViewHolder holder, int viewId, boolean visible) {
        if (viewId != 0 && holder.getView(viewId) != null) {
            holder.setGone(viewId, visible);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return getLoadEndViewId() == 0 || mLoadMoreEndGone;
    }

    /** Builds the row when getLayoutId() names no layout. */
    public View createView(ViewGroup parent) {
        // Gives null by default, leaving the row to come from getLayoutId(); the library's
        // LoadMoreView has no such hook and always inflates getLayoutId().
        return null;
    }

    public abstract @LayoutRes int getLayoutId();

    protected abstract @IdRes int getLoadingViewId();

    protected abstract @IdRes int getLoadFailViewId();

    protected abstract @IdRes int getLoadEndViewId();
}
