/*
 * Callbacks FamilyAttentionPresenter drives: showAttentionList and showError for page 1, and
 * appendAttentionList and showMoreError for later pages.
 */
package com.dratavan.erban.family.view;

import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface FamilyAttentionView extends MvpView {

    void showAttentionList(List<AttentionInfo> result);

    void showError(String errorMsg);

    void appendAttentionList(List<AttentionInfo> result);

    void showMoreError(String message);
}
