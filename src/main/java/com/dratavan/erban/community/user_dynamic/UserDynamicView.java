/*
 * Callbacks the presenter uses to report first-page results, errors, appended pages and the end of
 * paging to the fragment.
 */
package com.dratavan.erban.community.user_dynamic;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface UserDynamicView extends MvpView {
    void showDynamics(List<WorldDynamicBean> dynamics);

    void showError(String errorMsg);

    void appendDynamics(List<WorldDynamicBean> dynamics);

    void showLoadMoreEnd(String msg);

}
