package com.dratavan.erban.ui.im.fragment;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 私聊会话页：会话消息列表与输入框，带私聊等级限制（自己的等级低于 privateChatLevel 不能发言），
 * 官方账号（小秘书、系统消息、小助手）不受限制。
 */
public class MessageFragment2 extends MessageFragment {

    /** 会话页上的操作：1 图片，2 拍摄，5 表情，6 按住说话，7 输入消息，8 发送文字 */
    public interface OnFragmentActionListener {
        void onFragmentAction(int id);
    }

    public static final int ACTION_SEND_TEXT = 8;

    private OnFragmentActionListener onFragmentActionListener;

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
        boolean sent = super.sendMessage(message);
        if (sent && onFragmentActionListener != null && message.getMsgType() == MsgTypeEnum.text) {
            onFragmentActionListener.onFragmentAction(ACTION_SEND_TEXT);
        }
        return sent;
    }
}
