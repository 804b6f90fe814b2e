/*
 * Extends the UIKit message fragment with level setters, a listener for sent text, and permission
 * handling for image actions. NimImageActionEvent reaches this fragment through EventBus only
 * while it is resumed, because it registers in onResume and unregisters in onPause. Each
 * permission request it starts is held in a CompositeDisposable, which is disposed together with
 * the view.
 */
package com.dratavan.erban.ui.im.fragment;

import android.Manifest;
import android.os.Bundle;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.input.NimImageActionEvent;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 私聊会话页：会话消息列表与输入框，带私聊等级限制（自己的等级低于 privateChatLevel 不能发言），
 * 官方账号（小秘书、系统消息、小助手）不受限制。图片、拍摄操作先申请存储和相机权限（与群聊页相同），
 * 只由前台的会话页处理。
 */
public class P2PMessageFragment extends MessageFragment {

    /** 会话页上的操作：1 图片，2 拍摄，5 表情，6 按住说话，7 输入消息，8 发送文字 */
    public interface OnFragmentActionListener {
        void onFragmentAction(int id);
    }

    /**
     * Passed to the listener after a text message has been sent.
     */
    public static final int ACTION_SEND_TEXT = 8;

    private OnFragmentActionListener onFragmentActionListener;
    private RxPermissions permissionHelper;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The RxPermissions helper is bound to this fragment, and it must exist before onResume
        // lets image events in.
        permissionHelper = new RxPermissions(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing drops any permission request still waiting, so its callback cannot run after
        // the view is gone.
        subscriptions.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNimImageActionEvent(NimImageActionEvent event) {
        // RxPermissions emits one result for the two permissions, true only when both are granted.
        // The event's success callback runs only in that case; otherwise the ask_again toast is
        // shown.
        subscriptions.add(permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        event.getSuccess().accept(granted);
                    } else {
                        ToastUtils.showToast(getString(R.string.ask_again));
                    }
                }));
    }

    public void setOnFragmentActionListener(OnFragmentActionListener listener) {
        this.onFragmentActionListener = listener;
    }

    public void setUserLevel(int userLevel) {
        setCurrentLevel(userLevel);
    }

    public void setPrivateChatLevel(int privateChatLevel) {
        setLimitLevel(privateChatLevel);
    }

    public void disableLevelLimit() {
        // Passes 0 as the limit level; setSystemAccount relies on this for official accounts.
        setLimitLevel(0);
    }

    public void setSystemAccount() {
        disableLevelLimit();
    }

    public boolean handleBackPressed() {
        return onBackPressed();
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        // The listener hears only about text messages the base fragment accepted. Failed sends and
        // other message types just return the result.
        boolean sent = super.sendMessage(message);
        if (sent && onFragmentActionListener != null && message.getMsgType() == MsgTypeEnum.text) {
            onFragmentActionListener.onFragmentAction(ACTION_SEND_TEXT);
        }
        return sent;
    }
}
