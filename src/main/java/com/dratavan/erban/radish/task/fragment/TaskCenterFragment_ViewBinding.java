/*
 * Binds the task fragment's list view and refresh view by id, failing if either is missing or of
 * the wrong type, and unbind clears both fields. A second unbind throws because the target is
 * already null.
 */
package com.dratavan.erban.radish.task.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class TaskCenterFragment_ViewBinding implements Unbinder {
    private TaskCenterFragment target;

    /**
     * source is the root view that onFindViews passes as mView.
     */
    public TaskCenterFragment_ViewBinding(TaskCenterFragment target, View source) {
        this.target = target;

        target.rvTaskList = Utils.findRequiredViewAsType(source, R.id.rv_task_list, "field 'rvTaskList'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TaskCenterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTaskList = null;
        target.swipeRefresh = null;
    }
}
