/*
 * View contract for editing a world, which the presenter drives through save-button state,
 * incomplete-input hints and a save confirmation.
 */
package com.dratavan.erban.miniworld.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface WorldEditView extends MvpView {
    // 刷新保存按钮状态
    void refreshSaveButton(boolean enable);

    // 显示编辑信息不完整的提示
    void showToastWithEditInfoIncomplete(String hint);

    // 保存世界信息成功
    void saveWorldInfoSuccess();

}
