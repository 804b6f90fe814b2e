/*
 * Contract MiniWorldCategoryFrg implements. showMiniWorldList's isRefresh decides between
 * replacing and appending, and hasMoreData switches load-more on or off.
 */
package com.dratavan.erban.miniworld.view;

import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * <p> 分类
 *
 */
public interface MiniWorldCategoryView extends MvpView {
    void showReloadPage();

    void disableLoadMore();

    void showMiniWorldList(List<MiniWorldInfo> worlds, boolean isRefresh, boolean hasMoreData);

    void showNoData();
}
