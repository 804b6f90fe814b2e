/*
 * Callbacks FamilyFansListPresenter drives: show and showError for page 1, and append and
 * showMoreError for later pages.
 */
package com.dratavan.erban.family.view;

import com.dratavan.xchat_android_core.user.bean.FansListInfo;
import com.dratavan.xchat_android_library.base.MvpView;

public interface FamilyFansView extends MvpView {

    void showFansList(FansListInfo result);

    void showError(String errorMsg);

    void appendFansList(FansListInfo result);

    void showMoreError(String message);
}
