/*
 * onGetMiniWorldList delivers a page with flags for whether more pages exist and whether it is the
 * first load; other callbacks signal retry, end, or empty.
 */
package com.dratavan.erban.miniworld.view;

import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * <p> 小世界列表 </p>
 */
public interface MiniWorldListView extends MvpView {
    void showRetry();

    void onGetMiniWorldList(List<MiniWorldInfo> worlds, boolean hasMoreData, boolean isFirstLoad);

    void showNoMoreData();

    void showNoData();
}
