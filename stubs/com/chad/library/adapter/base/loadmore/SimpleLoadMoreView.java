// Stand-in for BaseRecyclerViewAdapterHelper 2.x: the default load-more row (a spinner, a retry text, an end text).
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {

    private static final int LOADING_ID = 0x7e0b0001;
    private static final int FAIL_ID = 0x7e0b0002;
    private static final int END_ID = 0x7e0b0003;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View createView(ViewGroup parent) {
        // Builds the row in code rather than inflating the library's layout: a frame 40dp high
        // (80px at density 2), holding a spinner half that height and two texts, all centered.
        FrameLayout root = new FrameLayout(parent.getContext());
        int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ProgressBar loading = new ProgressBar(parent.getContext());
        loading.setId(LOADING_ID);
        root.addView(loading, new FrameLayout.LayoutParams(height / 2, height / 2, Gravity.CENTER));
        TextView fail = new TextView(parent.getContext());
        fail.setId(FAIL_ID);
        fail.setText("加载失败，请点我重试");
        root.addView(fail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView end = new TextView(parent.getContext());
        end.setId(END_ID);
        end.setText("没有更多数据");
        root.addView(end, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }
}
