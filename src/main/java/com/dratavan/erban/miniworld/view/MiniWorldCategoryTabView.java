/*
 * View contract for the category tab strip: it receives the loaded category list, an empty signal,
 * or the raw Throwable when loading fails.
 */
package com.dratavan.erban.miniworld.view;

import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * <p> 分类tab </p>
 */
public interface MiniWorldCategoryTabView extends MvpView {
    void showEmpty();

    void showError(Throwable error);

    void getMiniWorldCategoryTabSuccess(List<MiniWorldCategoryInfo> tabs);
}
