/*
 * Builds the load-more footer in code. It has a progress bar, a failure text and an end text in
 * one 48dp FrameLayout, and the base class switches between them by the three ids returned below.
 * The end text can be changed, but only footers created afterwards show the new text.
 */
package com.dratavan.erban.community.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 列表底部的加载更多：加载中转圈，失败可点重试，到底显示可设置的提示语。
 */
public class LoadMoreFooterView extends LoadMoreView {

    /**
     * Generated once and shared by all instances, so the ids are unique within the app.
     */
    private static final int LOADING_ID = View.generateViewId();
    private static final int FAIL_ID = View.generateViewId();
    private static final int END_ID = View.generateViewId();

    /**
     * Read only in createView, so setting it later does not update a footer that already exists.
     */
    private String endText = "没有更多了";

    /**
     * Same as setEndText.
     */
    public void setNoMoreText(String text) {
        this.endText = text;
    }

    public void setEndText(String text) {
        this.endText = text;
    }

    @Override
    public int getLayoutId() {
        // No layout resource; createView builds the views instead.
        return 0;
    }

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout root = new FrameLayout(parent.getContext());
        // 48dp converted to pixels, e.g. 144 at density 3.
        int height = (int) (48 * parent.getResources().getDisplayMetrics().density);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ProgressBar loading = new ProgressBar(parent.getContext());
        loading.setId(LOADING_ID);
        // A square spinner half the footer's height (72 pixels in the example above), centred.
        root.addView(loading, new FrameLayout.LayoutParams(height / 2, height / 2, Gravity.CENTER));
        TextView fail = new TextView(parent.getContext());
        fail.setId(FAIL_ID);
        fail.setText("加载失败，点击重试");
        root.addView(fail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView end = new TextView(parent.getContext());
        end.setId(END_ID);
        end.setText(endText);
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
