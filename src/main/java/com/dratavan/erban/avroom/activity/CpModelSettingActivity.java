/*
 * Room-settings screen that switches the current room between an ordinary mode (type 3, restored
 * by the "more" radio) and a CP mode (type 6), with a male (cproomType 1) or female (2) CP
 * sub-type. init sets the radios and visibility from AvRoomDataManager and starts loadRoomType,
 * whose result re-applies visibility and may add the save button. The radio listeners update
 * bindDateRoom and isMaleCp. Pressing save runs onSaveClicked, then an optional public-screen
 * notice, then confirmSave and saveRoomType, and the screen finishes once the server accepts.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.netease.nim.uikit.StatusBarUtil;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.RadioGroupBaseBinding2;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.binddate.BindDateRoomModel;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateCreateBean;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@ContentLayout(layoutId = R.layout.activity_cp_model_setting)
public class CpModelSettingActivity extends BaseBindingActivity<RadioGroupBaseBinding2> {

    /**
     * True is sent as cproomType 1, false as 2.
     */
    private boolean isMaleCp;
    /**
     * True is sent as room type 6, false as 3.
     */
    private boolean bindDateRoom;
    private TitleBar titleBar;
    /**
     * init and handleRoomTypes can both call addSaveAction; this flag keeps the button from being
     * added twice.
     */
    private boolean actionAdded;
    private TitleBar.Action saveAction = new TitleBar.TextAction("保存") {

        @Override
        public void performAction(View view) {
            onSaveClicked();
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, CpModelSettingActivity.class));
    }

    @Override
    protected void init() {
        // titleBar is looked up after initTitleBar and before addSaveAction, because addSaveAction
        // adds nothing while titleBar is null.
        initTitleBar(getString(R.string.room_setting));
        titleBar = findViewById(R.id.title_bar);
        // The request is asynchronous; handleRoomTypes later re-applies visibility on top of the
        // synchronous setup below.
        loadRoomType();
        if (AvRoomDataManager.get().isBindDateRoom()) {
            bindDateRoom = true;
            addSaveAction();
            mBinding.rbLeft.setChecked(true);
            // In a CP room an admin gets no mode row, so an admin can change only the gender;
            // others keep rbLeft visible.
            if (AvRoomDataManager.get().isRoomAdmin()) {
                mBinding.tvSecond.setVisibility(View.GONE);
                mBinding.rgRight.setVisibility(View.GONE);
            } else {
                mBinding.rbLeft.setVisibility(View.VISIBLE);
            }
            setCpViewsVisibility(View.VISIBLE);
        } else {
            bindDateRoom = false;
            mBinding.rbRight.setChecked(true);
            setCpViewsVisibility(View.GONE);
            mBinding.tvSecond.setVisibility(View.VISIBLE);
            mBinding.rgRight.setVisibility(View.VISIBLE);
            if (AvRoomDataManager.get().isRoomAdmin())
                mBinding.rbLeft.setVisibility(View.GONE);
        }

        // Only cproomType 1 selects male; any other value, or missing room info, defaults to
        // female.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null &&
                AvRoomDataManager.get().mCurrentRoomInfo.getCproomType() == 1) {
            isMaleCp = true;
            mBinding.rbCenter.setChecked(true);
        } else {
            isMaleCp = false;
            mBinding.rbOther.setChecked(true);
        }
        // Listeners are attached after the initial setChecked calls, so those calls do not trigger
        // the handlers.
        mBinding.rgLeft.setOnCheckedChangeListener((group, checkedId) -> onGenderChecked(group, checkedId));
        mBinding.rgRight.setOnCheckedChangeListener((group, checkedId) -> onModeChecked(group, checkedId));
    }

    private void onGenderChecked(RadioGroup group, int checkedId) {
        // Any other id, such as -1 when the group is cleared, changes nothing.
        if (checkedId == R.id.radio_man){
            isMaleCp = true;
            mBinding.rbCenter.setChecked(true);
        }else if (checkedId == R.id.radio_woman) {
            isMaleCp = false;
            mBinding.rbOther.setChecked(true);
        }

    }

    private void onModeChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_cp) {
            bindDateRoom = true;
            setCpViewsVisibility(View.VISIBLE);
            mBinding.rbLeft.setChecked(true);
        } else if (checkedId == R.id.radio_more) {  // 恢复为普通房
            bindDateRoom = false;
            setCpViewsVisibility(View.GONE);
            mBinding.rbRight.setChecked(true);
        }
    }

    /**
     * 添加保存按钮
     */
    private void addSaveAction() {
        if (actionAdded) return;
        if (titleBar != null) {
            actionAdded = true;
            titleBar.addAction(saveAction);
        }
    }


    /**
     * 获取房间类型
     */
    private void loadRoomType() {
        // The progress dialog is dismissed in handleRoomTypes on success or in onError on failure.
        getDialogManager().showProgressDefault(this);
        BindDateRoomModel.get().getRoomTypeList(AvRoomDataManager.get().getRoomUid())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<BindDateCreateBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<BindDateCreateBean> beans) {
                        handleRoomTypes(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    }
                });
    }

    private void handleRoomTypes(List<BindDateCreateBean> beans) {
        getDialogManager().dismissDialog();
        // Only with more than one room type returned does this method repeat the full setup; with
        // one or none it just shows the mode row and hides rbLeft for admins, adding no save
        // button.
        if (beans.size() > 1) {
            if (AvRoomDataManager.get().isBindDateRoom()) {
                addSaveAction();
                if (AvRoomDataManager.get().isRoomAdmin()) {
                    mBinding.tvSecond.setVisibility(View.GONE);
                    mBinding.rgRight.setVisibility(View.GONE);
                } else {
                    mBinding.rbLeft.setVisibility(View.VISIBLE);
                }
                setCpViewsVisibility(View.VISIBLE);
            } else {
                setCpViewsVisibility(View.GONE);
                mBinding.tvSecond.setVisibility(View.VISIBLE);
                mBinding.rgRight.setVisibility(View.VISIBLE);
                if (AvRoomDataManager.get().isRoomAdmin())
                    mBinding.rbLeft.setVisibility(View.GONE);
                else {
                    // In an ordinary room a non-admin gets the save button only here, so it
                    // depends on the list having more than one type; an admin in an ordinary room
                    // gets none from this method.
                    addSaveAction();
                    mBinding.rbLeft.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mBinding.tvSecond.setVisibility(View.VISIBLE);
            mBinding.rgRight.setVisibility(View.VISIBLE);
            if (AvRoomDataManager.get().isRoomAdmin())
                mBinding.rbLeft.setVisibility(View.GONE);
        }
    }

    private void setCpViewsVisibility(int visible) {
        mBinding.rgLeft.setVisibility(visible);
        mBinding.tvFirst.setVisibility(visible);
        mBinding.viewLine.setVisibility(visible);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests bound to the lifecycle are dropped on destroy, so their callbacks never dismiss
        // the progress dialog; it is dismissed here instead.
        getDialogManager().dismissDialog();
    }

    private void onSaveClicked() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        // Saving with no change finishes without a request: staying ordinary from type 3, or
        // staying CP from type 6 with the same sub-type, e.g. type 6, cproomType 1 and isMaleCp
        // true.
        if (roomInfo.getType() == 3 && !bindDateRoom) {
            finish();
            return;
        } else if (roomInfo.getType() == 6 && bindDateRoom) {
            if (isMaleCp) {
                if (roomInfo.getCproomType() == 1) {
                    finish();
                    return;
                }
            } else {
                if (roomInfo.getCproomType() == 2) {
                    finish();
                    return;
                }
            }
        }

        // Moving from type 3 to CP first asks about posting a warning; confirmSave is reached
        // through either branch.
        if (roomInfo.getType() == 3 && bindDateRoom) {
            getDialogManager().showOkCancelWithFlag("切换模式后旧版本用户将会被请出房间，无法使用非诚勿扰房。是否发送公屏消息提示？",
                    true, new DialogManager.DialogCallback() {
                        @Override
                        public void onOk() {
                            sendSwitchMessage();
                        }

                        @Override
                        public void onCancel() {
                            confirmSave();
                        }
                    });
        } else {
            confirmSave();
        }
    }

    private void sendSwitchMessage() {
        IMNetEaseManager.get().sendTextMsg(AvRoomDataManager.get().getRoomId(),
                "房间正在切换模式，旧版本用户将会被请出房间")
                .compose(bindToLifecycle())
                .subscribe((message, throwable) -> onMessageSent(message, throwable));
        // The save confirmation opens right after the send is subscribed, without waiting for it,
        // so a failed notice does not stop the save.
        confirmSave();
    }

    /**
     * On success the sent message is added to the local list at once; on failure only a toast is
     * shown.
     */
    private void onMessageSent(ChatRoomMessage message, Throwable throwable) throws Exception {
        if (throwable != null) {
            toast(throwable.getMessage());
            return;
        }
        IMNetEaseManager.get().addMessagesImmediately(message);
    }

    private void confirmSave() {
        // Cancelling leaves the room unchanged and keeps the screen open.
        getDialogManager().showOkCancelWithFlag("保存后，麦上所有用户将会自动下麦",
                true, new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        saveRoomType();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void saveRoomType() {
        getDialogManager().showProgressDefault(this);
        // The sub-type is sent even when switching to ordinary mode, e.g. ordinary with female
        // selected sends (6 → no) type 3 and cproomType 2.
        BindDateRoomModel.get().setRoomType(AvRoomDataManager.get().getRoomUid()
                , bindDateRoom ? 6 : 3, isMaleCp ? 1 : 2)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String string) {
                        handleSaveSuccess(string);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * The response string is not used; success only dismisses the progress dialog, toasts and
     * closes the screen.
     */
    private void handleSaveSuccess(String string) {
        getDialogManager().dismissDialog();
        toast("保存成功");
        finish();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
