package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dratavan.erban.home.view.RefreshListener;

/**
 * The view a list shows when it has nothing to show: the empty hint once a load succeeded, or a
 * failure text after a load failed. A tap asks the refresh listener to load again.
 */
public class PlaceholderView extends TextView {

    public static final int STATUS_LOADING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;

    private CharSequence emptyHint = "暂无数据";
    private RefreshListener refreshListener;

    public PlaceholderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (48 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setOnClickListener(v -> {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
        setStatus(STATUS_LOADING);
    }

    public void setEmptyHint(CharSequence emptyHint) {
        this.emptyHint = emptyHint;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** One of STATUS_LOADING, STATUS_SUCCESS (shows the empty hint) or STATUS_FAILED. */
    public void setStatus(int status) {
        if (status == STATUS_SUCCESS) {
            setText(emptyHint);
        } else if (status == STATUS_FAILED) {
            setText("加载失败，点击重试");
        } else {
            setText("");
        }
    }
}
