/*
 * Supplies what BaseRecyclerView needs for one list: a Single for each data page, an adapter and a
 * layout manager, plus the empty-state text and image, which have defaults.
 */
package com.dratavan.erban.base.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dratavan.erban.R;

import io.reactivex.Single;

import java.util.List;

/**
 * 这个类的作用相当于把CommonAdapter和RefrshRecyclerView拼装起来
 * 减少耦合，扩展方便
 */

public interface IRecyclerListener<T, K extends BaseViewHolder> {

    /**
     * 创建数据请求Single
     */
    Single<List<T>> getSingle(int pageNo, int pageSize);

    /**
     * 创建适配器
     */
    CommonAdapter<T, K> createAdapter(Context context);

    /**
     * 创建布局管理器
     */
    RecyclerView.LayoutManager createLayoutManager();

    /**
     * 空数据提示语句
     */
    default String getEmptyTips() {
        // Shown with the empty view when page 1 returns no rows.
        return "暂无数据";
    }

    /**
     * 空数据对应显示图片
     */
    default int getEmptyResId() {
        return R.drawable.icon_common_failure;
    }
}
