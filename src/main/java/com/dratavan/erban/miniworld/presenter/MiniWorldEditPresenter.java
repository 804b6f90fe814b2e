/*
 * Holds a draft of a world's editable fields. Setters for category, name, description, notice and
 * icon store the value and re-check completeness, so the view's save button is enabled exactly
 * when incompleteHint returns null. saveWorld checks again, shows the first missing item, or else
 * sends every field including worldId, creatorUid and agreeFlag. Those three are sent as held, so
 * setWorldIdAndCreatorUid must be called before saving.
 */
package com.dratavan.erban.miniworld.presenter;

import android.text.TextUtils;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.miniworld.view.WorldEditView;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.PresenterEvent;

/**
 * @function: 编辑小世界资料。页面每改一项就交给这里，保存按钮只在必填项都有值时可用。
 */
public class MiniWorldEditPresenter extends BaseMvpPresenter<WorldEditView> {

    private String worldId;
    private String creatorUid;
    private String typeId;
    private String name;
    private String description;
    private String notice;
    private String icon;
    /**
     * Not part of the completeness check, so its setter does not refresh the button.
     */
    private boolean agreeFlag;

    public void setWorldIdAndCreatorUid(String worldId, String creatorUid) {
        this.worldId = worldId;
        this.creatorUid = creatorUid;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
        refreshSaveButton();
    }

    public void setName(String name) {
        this.name = name;
        refreshSaveButton();
    }

    public void setDescription(String description) {
        this.description = description;
        refreshSaveButton();
    }

    /**
     * Notice is never required, but changing it still refreshes the button state.
     */
    public void setNotice(String notice) {
        this.notice = notice;
        refreshSaveButton();
    }

    public void setIcon(String icon) {
        this.icon = icon;
        refreshSaveButton();
    }

    public void setAgreeFlag(boolean agreeFlag) {
        this.agreeFlag = agreeFlag;
    }

    /**
     * With no view attached nothing is shown; the fields are kept, and the next setter call
     * updates the button.
     */
    private void refreshSaveButton() {
        if (getMvpView() != null) {
            getMvpView().refreshSaveButton(incompleteHint() == null);
        }
    }

    /**
     * @return 第一项未填写的提示，都填了返回 null（公告可以为空）
     */
    private String incompleteHint() {
        // The order of the checks decides which hint wins; e.g. with both category and icon empty,
        // the category hint is returned.
        if (TextUtils.isEmpty(typeId)) {
            return "请选择世界分类";
        }
        if (TextUtils.isEmpty(name)) {
            return "请输入世界名称";
        }
        if (TextUtils.isEmpty(description)) {
            return "请输入世界介绍";
        }
        if (TextUtils.isEmpty(icon)) {
            return "请上传世界封面";
        }
        return null;
    }

    public void saveWorld() {
        // Checked again here so a save with a missing field never reaches the server; the view is
        // told which field is missing first.
        String hint = incompleteHint();
        if (hint != null) {
            if (getMvpView() != null) getMvpView().showToastWithEditInfoIncomplete(hint);
            return;
        }
        MiniWorldModel.getInstance().editWorld(worldId, creatorUid, typeId, name, description, notice, icon, agreeFlag)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String error) {
                        super.accept(s, error);
                        if (getMvpView() == null) return;
                        if (error == null) {
                            getMvpView().saveWorldInfoSuccess();
                        } else {
                            // Server errors are shown through the same toast method used for
                            // incomplete input.
                            getMvpView().showToastWithEditInfoIncomplete(error);
                        }
                    }
                });
    }
}
