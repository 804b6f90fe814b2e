/*
 * Binding adapters that push paged list data and refresh listeners from layout attributes into a
 * RecyclerView and a SwipeRefreshLayout. bindRvData requires the RecyclerView's adapter to already
 * be a BaseAdapter, since it casts without checking.
 */
package com.dratavan.erban.bindadapter;

import android.databinding.BindingAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class RvAdapter {

    /**
     * 绑定数据
     */
    @BindingAdapter(value = {"rvAdapterList", "rvAdapterNextPageList", "rvSuccess", "rvError", "rvPageSize",
            "rvViewModel"}, requireAll = false)
    public static void bindRvData(RecyclerView rv,
                           List data,
                           List nextPageList,
                           boolean success,
                           Throwable error,
                           int pageSize,
                           BaseQuickAdapter.RequestLoadMoreListener rvViewModel){
        BaseAdapter adapter = (BaseAdapter) rv.getAdapter();
        //设置加载更多监听
        if (rvViewModel != null) {
            adapter.setOnLoadMoreListener(rvViewModel, rv);
        }
        //第一页数据
        adapter.setNewData(data);
        // The data is set before the error check, so a failed load still shows the list passed in.
        if (error != null) {
            adapter.loadMoreFail();
            return;
        }
        // Because requireAll is false, an unbound pageSize is 0 and an unbound list is null.
        // Example with pageSize 20: a 20-item next page with success true completes load-more, and
        // a 5-item or null page ends paging. A full page with success false calls neither.
        if (nextPageList != null && nextPageList.size() >= pageSize) {
            if (success) {
                adapter.loadMoreComplete();
            }
        }else {
            adapter.loadMoreEnd(true);
        }
    }

    @BindingAdapter(value = "swipeRefreshViewModel")
    public static void refresh(SwipeRefreshLayout refreshLayout, SwipeRefreshLayout.OnRefreshListener rvViewModel) {
        refreshLayout.setOnRefreshListener(rvViewModel);
    }

}
